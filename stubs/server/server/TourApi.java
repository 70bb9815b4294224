package server;

/** Replacement server: first-generation day tours and tour orders. */
class TourApi {

	static void register() {
	}
}

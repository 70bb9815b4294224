package server;

/** Replacement server: travel guides. */
class GuideApi {

	static void register() {
	}
}

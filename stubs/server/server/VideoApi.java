package server;

/** Replacement server: short videos. */
class VideoApi {

	static void register() {
	}
}

package server;

/** Replacement server: the points shop. */
class IntegralApi {

	static void register() {
	}
}

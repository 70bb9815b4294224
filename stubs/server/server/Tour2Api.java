package server;

/** Replacement server: second-generation day tours, comments and orders. */
class Tour2Api {

	static void register() {
	}
}

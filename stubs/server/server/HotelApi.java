package server;

/** Replacement server: hotels, rooms and hotel orders. */
class HotelApi {

	static void register() {
	}
}

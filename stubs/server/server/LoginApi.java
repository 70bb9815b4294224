package server;

/** Replacement server: login, registration, password reset and the user accounts. */
class LoginApi {

	static void register() {
	}
}

package app.login

/** The user signed in. */
class LoginSuccessEvent

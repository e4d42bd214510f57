package app.login

/** The user signed out (credentials already cleared). */
class LogoutEvent

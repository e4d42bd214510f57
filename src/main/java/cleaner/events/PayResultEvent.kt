package cleaner.events

/** WeChat Pay result: resultCode 1 paid, -1 failed, -2 cancelled; errorCode and message from WeChat. */
class PayResultEvent(val resultCode: Int, val errorCode: Int, val message: String?)

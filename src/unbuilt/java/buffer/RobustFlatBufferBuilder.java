/*
 * Wraps the codec builder so that a string that fails to encode is written as an empty string
 * instead of aborting the whole buffer; mode 0 does this silently, while any other mode first logs
 * the original text, or "null", together with the error.
 */
package buffer;

import java.nio.ByteBuffer;

import codec.CodecBuffer;
import logging.Logger2;

/**
 * createString 失败时回退为写入空字符串的构建器
 */
public final class RobustFlatBufferBuilder extends CodecBuffer {

    public final int mode;

    public RobustFlatBufferBuilder(ByteBuffer _bb, int mode) {
        super(_bb);
        this.mode = mode;
    }

    @Override
    public final int createString(CharSequence s) {
        if (mode == 0) {
            // 模式 0: 静默处理，发生异常时写入空字符串
            try {
                return super.createString(s);
            } catch (Throwable e) {
                return super.createString("");
            }
        } else {
            // 其他模式: 记录日志后写入空字符串
            try {
                return super.createString(s);
            } catch (Throwable e) {
                String str = s == null ? "null" : s.toString();
                Logger2.errorWithMessage("RobustFlatBufferBuilder", str, e);
                return super.createString("");
            }
        }
    }
}

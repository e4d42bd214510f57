/*
 * Hands a finished snapshot file to BitmapApplier if its request is still the current one.
 */
package app.mapsnapshot

import java.io.File
import kotlinx.coroutines.launch

/**
 * 快照文件生成后在主线程校验 token 与 key，仍为当前请求时加载到图片并释放底图。
 */
internal class SnapshotSaver(
    private val request: AmapMapSnapshotRequest,
    private val view: AmapSnapshotView,
    private val file: File
) {

    fun save() {

        // Checked again on the main thread, because the token and key may have changed while the
        // file was being produced.
        if (request.requestToken != view.token || request.snapshotKey != view.snapshotKey) {

            return
        }

        view.scope.launch {

            // isWarmup set to true makes the applier release the live map once the image is shown.
            BitmapApplier(
                view = view,
                file = file,
                token = view.token,
                snapshotKey = view.snapshotKey,
                isWarmup = true
            ).applyBitmap()
        }
    }
}

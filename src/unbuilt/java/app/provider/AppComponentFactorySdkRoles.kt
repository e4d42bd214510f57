// Moved from app.provider.AppComponentFactory: the network, pooling, cache, plugin-loading and Glide roles, used only by the location SDK and library copies that stay out of the build; class renamed AppComponentFactorySdkRoles
package app.provider

import android.content.Context
import app.cache.CacheMapSource
import app.device.DigestHolder
import app.error.ApiException
import logging.Logger2
import app.net.HttpClient
import app.net.Request
import app.net.Response
import app.net.ResponseCallback
import app.pool.ObjectFactory
import app.request.RequestOptions
import app.settings.PluginCloudConstants
import app.signal.PluginClassLoader
import app.signal.PluginInfo
import com.bumptech.glide.b
import com.bumptech.glide.c
import com.bumptech.glide.manager.d_2
import com.bumptech.glide.manager.i_2
import com.bumptech.glide.manager.k_2
import com.bumptech.glide.o_2
import com.factory.framework.http.data.BaseResponse
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

/**
 * Network, pooling and cache roles are all stubs here: requests return null, async callbacks are
 * never invoked and cancel does nothing.
 */
open class AppComponentFactorySdkRoles : HttpClient, ObjectFactory, b, i_2, CacheMapSource {
    override fun get(request: Request): Response? = null
    override fun post(request: Request): Response? = null
    override fun get(request: Request, callback: ResponseCallback) {}
    override fun post(request: Request, callback: ResponseCallback) {}
    override fun newParamsMap(): HashMap<Any, Any> = HashMap()

    /**
     * Every Java platform must provide SHA-256, so the checked exception is rethrown unchecked
     * instead of being declared.
     */
    override fun createSha256Digest(): Any {
        return try {
            DigestHolder(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun build(): RequestOptions = RequestOptions()


    override fun cancelRequest(request: Request) {}
    /**
     * Ignores both dimensions and always returns 1.0.
     */
    fun getScaleFactor(width: Float, height: Float): Float = 1.0f

    /**
     * Reads the entry stored under "list_locator_<locator>" and loads it only when its "t" field
     * equals the locator. A mismatch or any throwable gives null; throwables are also logged.
     */
    fun loadPluginByLocator(locator: String): Any? {
        try {
            val data = PluginCloudConstants.pluginCloud.getJsonObject("list_locator_$locator", JSONObject())
            val protocol = data.optString("t", "")
            if (protocol == locator) {
                return loadPluginClass(PluginInfo.fromJson(data))
            }
            return null
        } catch (e: Throwable) {
            Logger2.error("PluginLoader", e)
            return null
        }
    }

    override fun g(glide: c, lifecycle: d_2?, listener: k_2, context: Context): o_2 {
        return o_2(glide, lifecycle, listener, context)
    }

    companion object {
        @JvmField
        var instance: AppComponentFactory? = null

        /**
         * Double-checked creation: the second null check inside the lock stops two threads that
         * both saw null from each building an instance.
         */
        @JvmStatic fun getInstance(): AppComponentFactory {
            if (instance == null) {
                synchronized(AppComponentFactory::class.java) {
                    if (instance == null) {
                        instance = AppComponentFactory()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun loadPluginClass(pluginInfo: PluginInfo): Any? {
            try {
                val pluginClass: Class<*>? = PluginClassLoader.resolveClass(pluginInfo)
                if (pluginClass != null) {
                    val instance = pluginClass.newInstance()
                    if (instance != null) {
                        Logger2.info("PluginLoader", "loader class ${instance.javaClass.name}")
                        return instance
                    }
                    return null
                } else {
                    Logger2.info("PluginLoader", "loader class fail:${pluginInfo.name}")
                    return null
                }
            } catch (e: Throwable) {
                Logger2.error("PluginLoader", e)
                return null
            }
        }
    }
}


/*
 * Sends signed, form-encoded POST requests off the main thread and reports each result back on it.
 * post wraps a request in a PostRunnable and queues it on handler, which has to be set elsewhere;
 * httpThread is only created here. The runnable adds a timestamp to the params, encodes them with
 * buildQuery, signs them through JniUtils, writes the body and reads the reply with readStream.
 * Each outcome is posted to the main looper: onSuccess when the JSON reply has code 0, otherwise
 * onError with a toast.
 */
package app.http

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.dratevio.network.JniUtils
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLEncoder

object HttpClient {

    @JvmField
    var httpThread = HandlerThread("Http")

    // Requests are dropped while no handler has been set.
    @JvmField
    var handler: Handler? = null

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An IOException ends the loop
     * early, and the bytes read so far are still returned, decoded with the platform default
     * charset.
     */
    private fun readStream(stream: InputStream): String {
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var count = 0
        try {
            while ((stream.read(buffer).also { count = it }) != -1) {
                out.write(buffer, 0, count)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return String(out.toByteArray())
    }

    /**
     * Encodes only the values, while keys are appended as they are. For {a="x y", b="1"} the
     * result is a=x+y&b=1, in the map's iteration order, after deleteCharAt drops the trailing
     * ampersand. An empty map makes deleteCharAt(-1) throw, so the empty buffer comes back; the
     * result is never null.
     */
    private fun buildQuery(params: Map<String, String>, charset: String): StringBuffer? {
        val query = StringBuffer()
        val entries = params.entries
        return try {
            for ((key, value) in entries) {
                query.append(key).append("=").append(URLEncoder.encode(value, charset)).append("&")
            }
            query.deleteCharAt(query.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            query
        }

    }

    /**
     * The system property "app.server" (a base such as http://127.0.0.1:8080) sends every request
     * there, keeping the URL's path; unset, the URL stands as written.
     */
    private fun serverUrl(url: String): URL {
        val base = System.getProperty("app.server") ?: return URL(url)
        return URL(URL(base), URL(url).file)
    }

    private class PostRunnable(
        private val url: String,
        private val params: HashMap<String, String>,
        private val token: String?,
        private val onError: (Exception) -> Unit,
        private val context: Context,
        private val onSuccess: (Int, String) -> Unit
    ) : Runnable {
        override fun run() {
            val urlConnection = serverUrl(url).openConnection(Proxy.NO_PROXY)
            var writer: PrintWriter? = null
            var inputStream: InputStream? = null
            urlConnection as HttpURLConnection
            try {
                val jniUtils = JniUtils()
                // Written into the caller's map before the body and the sign are built, so both
                // cover the same seconds-since-epoch value.
                params["timestamp"] = (System.currentTimeMillis() / 1000).toInt().toString()
                val body = buildQuery(params, "utf-8").toString()
                val sign = jniUtils.sign(params)
                urlConnection.connectTimeout = 3000
                urlConnection.readTimeout = 3000
                urlConnection.doOutput = true
                urlConnection.doInput = true
                urlConnection.useCaches = false
                urlConnection.requestMethod = "POST"
                urlConnection.setRequestProperty("Charset", "UTF-8")
                urlConnection.setRequestProperty(
                    "Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8"
                )
                urlConnection.setRequestProperty("sign", sign)
                token?.let { urlConnection.setRequestProperty("token", it) }
                writer = PrintWriter(urlConnection.outputStream)
                writer.print(body)
                writer.flush()
                writer.close()
                // Reading the response code sends the request. Any status but 200 ends here, and
                // the finally block still cleans up.
                val responseCode = urlConnection.responseCode
                if (responseCode != 200) {
                    Handler(Looper.getMainLooper()).post {
                        onError(Exception("Server Error"))
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                inputStream = urlConnection.inputStream
                // An absent stream counts as an empty reply and takes the no-data branch below.
                val result = inputStream?.let {  readStream(it) } ?: ""
                Log.e("Http", result)
                if (!TextUtils.isEmpty(result)) {
                    try {
                        val jsonObject = JSONObject(result)
                        val code = jsonObject.getInt("code")
                        // Only code 0 is success. onSuccess gets the HTTP status and the raw text,
                        // leaving parsing to the caller.
                        if (code == 0) {
                            Handler(Looper.getMainLooper()).post { onSuccess(urlConnection.responseCode,result) }
                        } else {
                            Handler(Looper.getMainLooper()).post {
                                onError(Exception("Server Error"))
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Handler(Looper.getMainLooper()).post {
                            onError(e)
                            Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        onError(Exception("EmpetData"))
                        Toast.makeText(context, "没有数据返回", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                var errorStr = ""
                inputStream?.let { errorStr += inputStream?.let { readStream(it) } }
                Handler(Looper.getMainLooper()).post {
                    onError(e)
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Runs on every path, including the early return. Closing the writer a second time
                // has no effect.
                writer?.close()
                try {
                    inputStream?.close()
                } catch (ignored: IOException) {
                }
                urlConnection.disconnect()
            }
        }

    }

    /**
     * Returns at once. The callbacks run later on the main thread, and the request adds timestamp
     * to the given params.
     */
    fun post(
        context: Context, url: String,
        params: HashMap<String, String>,
        token: String?,
        onSuccess: (Int, String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        handler?.post(PostRunnable(url, params, token, onError, context, onSuccess))
    }

}

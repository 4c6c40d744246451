/*
 * Fills each ResourceModel's resJson with the text at its resAddress. It tries a 50-entry
 * in-memory LruCache first, then a file on disk, and last a DownloadManager download into that
 * same file. async and batchDownload fan the models out, with one download per model on the io
 * scheduler, and zip waits for all of them before emitting. Models are changed in place, so the
 * list passed in is the list emitted. Every caller of this object shares the cache and the disk
 * folder, both keyed by address.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.kit.cache.CacheConfig
import com.taobao.message.kit.util.FileUtil
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.TextUtils

import anetwork.channel.download.DownloadManager

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

object CDNDownloadNode {
    private const val DIR_PATH = "msg_config"
    private val cache = LruCache<String, String>(50)
    fun async(pkg: ResourcePackage): Observable<ResourcePackage> {
        val models = pkg.models
        // A null model list passes the package through untouched. Otherwise the package is emitted
        // with its list replaced once every model has finished.
        return if (models != null) {
            batchDownload(models).map {
                pkg.models = it
                pkg
            }
        } else {
            Observable.just(pkg)
        }
    }

    fun batchDownload(models: List<ResourceModel>): Observable<List<ResourceModel>> {
        // An empty list skips zip. In RxJava, zip given no sources completes without emitting, so
        // downstream would never receive a list.
        return if (models.isNotEmpty()) {
            var observableList = ArrayList<Observable<ResourceModel>>(models.size)
            models.forEach {
                observableList.add(
                    Observable.just(it)
                        .observeOn(Schedulers.io())
                        .flatMap {
                            download(it)
                        }
                )
            }
            Observable.zip(
                observableList,
                object : Function<Array<Any>, List<ResourceModel>> {
                    override fun apply(t: Array<Any>): List<ResourceModel> {
                        // The zipped values are ignored because download emits the same model
                        // objects it was given after setting resJson on them. The input list
                        // therefore already holds the results.
                        return models
                    }
                }
            )
        } else {
            return Observable.just(models)
        }
    }

    fun download(model: ResourceModel): Observable<ResourceModel> {
        // This runs when download is called, not on subscribe, so a null resAddress throws here
        // instead of going through the emitter.
        var fileDir = touchFileDir(model.resAddress!!)
        return Observable.create<ResourceModel> { emitter ->
            var jsStr = cache.get(model.resAddress)
            if (!TextUtils.isEmpty(jsStr)) {
                model.resJson = jsStr
                emitter.onNext(model)
                emitter.onComplete()
                return@create
            }
            var fileBytes = FileUtil.readFile(fileDir)
            if (fileBytes != null && fileBytes.isNotEmpty()) {
                model.resJson = String(fileBytes)
                cache.put(model.resAddress, model.resJson)
                emitter.onNext(model)
                emitter.onComplete()
                return@create
            }
            // The download is written to fileDir, and onSuccess rereads the file from the path the
            // listener reports.
            DownloadManager.getInstance().enqueue(
                model.resAddress,
                fileDir,
                object : DownloadManager.DownloadListener {
                    override fun onSuccess(downloadId: Int, path: String?) {
                        var bytes = FileUtil.readFile(path)
                        if (bytes != null && bytes.isNotEmpty()) {
                            model.resJson = String(bytes)
                            cache.put(model.resAddress, model.resJson)
                            emitter.onNext(model)
                            emitter.onComplete()
                        } else {
                            emitter.onError(IllegalAccessException("download empty."))
                        }
                    }

                    override fun onProgress(downloadId: Int, current: Long, total: Long) {
                    }

                    // Because of the trailing onErrorReturn, a failed or empty download still
                    // emits the model with resJson unchanged. One failure therefore never fails
                    // the zip in batchDownload.
                    override fun onFail(downloadId: Int, code: Int, msg: String?) {
                        emitter.onError(IllegalAccessException("download fail. code: $code. msg:  $msg"))
                    }

                }
            )
        }.onErrorReturn { model }
    }

    /**
     * The result has the form DISK_BASE/msg_config/<MD5 of the address>. The same address always
     * maps to the same file, which lets the disk check in download find earlier downloads.
     */
    private fun touchFileDir(configIdentity: String): String {
        return CacheConfig.DISK_BASE + File.separator + DIR_PATH + File.separator + MD5Util.getInstance().getMD5String(configIdentity)
    }
}

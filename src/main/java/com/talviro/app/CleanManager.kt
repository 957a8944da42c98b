/*
 * Deletes everything inside the app's cache directory but keeps the directory itself.
 */
package com.talviro.app

import android.content.Context

object CleanManager {
    fun cleanCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}

/*
 * Holds one installed app's label, package, icon and mutable isUsing flag.
 */
package com.talviro.app.models

import android.graphics.drawable.Drawable

class AppModel(val name: String, val packageName: String, val icon: Drawable, var isUsing: Boolean)

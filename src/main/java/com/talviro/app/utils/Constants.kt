/*
 * Holds the process-wide OPEN flag that LocationsActivity sets while it exists.
 */
package com.talviro.app.utils

object Constants {
    var OPEN = false
}

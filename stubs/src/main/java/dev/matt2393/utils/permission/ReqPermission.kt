// Stand-in for dev.matt2393.utils.permission.ReqPermission (matt2393 utils): asks for permissions through the
// activity result API and hands back the map of answers.
package dev.matt2393.utils.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

object ReqPermission {

    private var launcher: ActivityResultLauncher<Array<String>>? = null
    private var result: ((Map<String, Boolean>) -> Unit)? = null

    /** Call in onCreate: registers the request with the activity. */
    fun init(activity: ComponentActivity) {
        result = null
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            val callback = result
            result = null
            callback?.invoke(map)
        }
    }

    fun launch(permissions: Array<String>, result: (Map<String, Boolean>) -> Unit) {
        val launcher = checkNotNull(launcher) { "ReqPermission.init(activity) was not called" }
        this.result = result
        launcher.launch(permissions)
    }
}

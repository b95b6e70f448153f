package permissions

/** Request codes of the permissions the app asks for. */
enum class PermissionRequestCode(val code: Int) {
    CAMERA(1);

    companion object {
        fun fromCode(code: Int): PermissionRequestCode? = values().firstOrNull { it.code == code }
    }
}

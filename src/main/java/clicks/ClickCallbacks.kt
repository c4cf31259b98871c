package clicks

/** What the "account already exists" screen (ExistingAccountFragment mode 0) reports back. */
interface ClickCallbacks {
    /** Sign in to the existing account. */
    fun onExistingAccountConfirm()

    /** Leave the screen without signing in. */
    fun onExistingAccountCancel()
}

package com.prinorix.vsrecorduat.ui.record

/**
 * 将识别结果交给 [VideoRecordActivity] 的 ViewModel 做身份校验。
 * Passes the id unchanged to the view model's idCheck.
 */
internal class IdCheckAction(
    private val activity: VideoRecordActivity,
) : (String) -> Unit {

    /**
     * The recognized string goes to the ViewModel unchanged; the check happens there.
     */
    override fun invoke(it: String) {
        activity.mViewModel.idCheck(it)
    }
}

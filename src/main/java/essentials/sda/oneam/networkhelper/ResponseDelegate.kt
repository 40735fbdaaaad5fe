/*
 * Callback pair through which NetworkHelper delivers a result or an error, tagged with the
 * request's taskId.
 */
package essentials.sda.oneam.networkhelper

interface ResponseDelegate {
    fun onSuccess(response: Any, taskId: NetworkEnum)
    fun onError(error: Any, taskId: NetworkEnum)
}

/*
 * Names the fetch kinds a caller passes in and receives back with each reply.
 */
package essentials.sda.oneam.networkhelper

enum class NetworkEnum {
    GET_SUBJECT_DATA,
    GET_ESSENTIALS_DATA,
    GET_ABOUT_TEXT
}

// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves; only the members that the app calls. The database is one JSON document, in the
// form Firebase exports a database, at the URL in the system property "firebase.database.url" (a file:
// or http: URL on this machine). Each single-value read loads it afresh and answers on the main looper.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.net.URL

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference(emptyList())

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val path: List<String>) {
    fun child(pathString: String) = DatabaseReference(path + pathString.split('/').filter { it.isNotEmpty() })

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val document = try {
                val url = System.getProperty("firebase.database.url")
                    ?: throw IllegalStateException("firebase.database.url is not set")
                JSONTokener(URL(url).readText()).nextValue()
            } catch (e: Exception) {
                listener.onCancelled(DatabaseError(e.toString()))
                return@post
            }
            listener.onDataChange(DataSnapshot(path.fold(document) { node, key -> childOf(node, key) }))
        }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class PropertyName(val value: String)

class DataSnapshot internal constructor(private val value: Any?) {
    /** Objects and arrays alike, in Firebase's key order: integer keys by value first, then the rest by text. */
    val children: Iterable<DataSnapshot>
        get() = when (value) {
            is JSONObject -> value.keys().asSequence().sortedWith(keyOrder).map { childOf(value, it) }.toList()
            is JSONArray -> (0 until value.length()).map { childOf(value, it.toString()) }
            else -> emptyList()
        }.filterNotNull().map { DataSnapshot(it) }

    fun <T> getValue(valueType: Class<T>): T? = when {
        value is JSONObject && valueType != String::class.java -> toObject(value, valueType)
        valueType.isInstance(value) -> valueType.cast(value)
        else -> null
    }

    /** Sets each key through the setter marked @PropertyName(key), else the bean setter, else the public field. */
    private fun <T> toObject(node: JSONObject, valueType: Class<T>): T {
        val instance = valueType.getDeclaredConstructor().newInstance()
        for (key in node.keys()) {
            val keyValue = childOf(node, key) ?: continue
            val setter = valueType.methods.firstOrNull {
                it.parameterCount == 1 && it.getAnnotation(PropertyName::class.java)?.value == key
            } ?: valueType.methods.firstOrNull {
                it.parameterCount == 1 && it.name == "set" + key.replaceFirstChar(Char::uppercaseChar)
            }
            if (setter != null) {
                setter.invoke(instance, keyValue)
            } else {
                valueType.fields.firstOrNull { it.name == key }?.set(instance, keyValue)
            }
        }
        return instance
    }
}

private val keyOrder = compareBy<String>({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it })

private fun childOf(node: Any?, key: String): Any? = when (node) {
    is JSONObject -> node.opt(key)
    is JSONArray -> key.toIntOrNull()?.let { node.opt(it) }
    else -> null
}.takeIf { it != JSONObject.NULL }

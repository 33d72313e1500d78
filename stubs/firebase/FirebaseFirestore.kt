// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here): an
// in-memory document store on this device. Paths are collection/document/collection/...; set()
// keeps a document and calls every snapshot listener of that document and of its collection, and a
// new listener gets the current state at once, as Firestore does. Settings can be changed only
// before the first use, as in Firestore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    internal val documents = linkedMapOf<String, Map<String, Any?>>()
    internal val listeners = mutableListOf<Pair<String, () -> Unit>>()
    private var started = false

    var firestoreSettings = FirebaseFirestoreSettings.Builder().build()
        set(value) {
            check(!started || value == field) { "FirebaseFirestore has already been started and its settings can no longer be changed." }
            field = value
        }

    fun collection(path: String): CollectionReference {
        started = true
        return CollectionReference(this, path)
    }

    internal fun listen(path: String, onChange: () -> Unit): ListenerRegistration {
        val entry = path to onChange
        listeners.add(entry)
        // Runs at once on the caller's thread, unlike Firestore, which delivers snapshots later,
        // on the main thread by default.
        onChange()
        return ListenerRegistration { listeners.remove(entry) }
    }

    internal fun changed(documentPath: String) {
        val collectionPath = documentPath.substringBeforeLast('/')
        listeners.filter { it.first == documentPath || it.first == collectionPath }.forEach { it.second() }
    }

    companion object {
        private val store by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance() = store
    }
}

class CollectionReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    fun document(id: String) = DocumentReference(store, "$path/$id")

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        store.listen(path) {
            val docs = store.documents.filterKeys { it.substringBeforeLast('/') == path }
                .map { DocumentSnapshot(it.key.substringAfterLast('/'), it.value) }
            listener.onEvent(QuerySnapshot(docs), null)
        }
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    fun collection(id: String) = CollectionReference(store, "$path/$id")

    fun set(data: Map<String, Any?>): Task<Void> {
        store.documents[path] = data.toMap()
        store.changed(path)
        // Already complete when set returns; Firestore's task completes once the backend
        // acknowledges the write.
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        store.listen(path) { listener.onEvent(DocumentSnapshot(path.substringAfterLast('/'), store.documents[path]), null) }
}

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    /**
     * Only a top-level key is looked up; Firestore also reads a dot-separated path such as a.b
     * into nested maps.
     */
    fun get(field: String): Any? = data?.get(field)
}

class QuerySnapshot internal constructor(private val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> {
    override fun iterator() = documents.iterator()
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)

data class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistence = true

        fun setPersistenceEnabled(enabled: Boolean): Builder {
            persistence = enabled
            return this
        }

        fun build() = FirebaseFirestoreSettings(persistence)
    }
}

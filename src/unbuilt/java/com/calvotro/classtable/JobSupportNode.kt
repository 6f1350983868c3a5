/*
 * Base for nodes held in a JobImpl's state, either as the whole state or inside a linked list;
 * dispose takes the node back out by compare-and-set. The node always reports itself enabled with
 * no Status, and subclasses supply onCancellation. job must be assigned before dispose, parent or
 * toString are used.
 */
package com.calvotro.classtable

abstract class JobSupportNode : LinkedNode(), Disposable, Selectable, Callback {

    lateinit var job: JobImpl

    abstract fun onCancellation(cause: Throwable)

    final override fun isEnabled(): Boolean = true

    final override fun getState(): Status? = null

    final override fun dispose() {
        val currentJob = job
        while (true) {
            val state: Any? = currentJob.currentState()
            if (state !is JobSupportNode) {
                // A Selectable state with a non-null getState is treated as holding this node in
                // its list; any other state leaves nothing to remove.
                if (state is Selectable && state.getState() != null) {
                    // Unlink this node from the list it is part of
                    while (true) {
                        val next = nextNode()
                        if (next is RemovedNode) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val node = next as LinkedNode
                        // The successor's RemovedNode wrapper is made once and cached. Swinging
                        // this node's next to it marks this node removed, and the CAS retries
                        // while next is unchanged.
                        var removed = LinkedNode.REMOVED_REF.get(node) as RemovedNode?
                        if (removed == null) {
                            removed = RemovedNode(node)
                            LinkedNode.REMOVED_REF.lazySet(node, removed)
                        }
                        do {
                            if (LinkedNode.NEXT.compareAndSet(this, next, removed)) {
                                node.finishRemoval()
                                return
                            }
                        } while (LinkedNode.NEXT.get(this) === next)
                    }
                }
                return
            }
            if (state !== this) return
            // This node is the whole job state: reset it to the empty state
            do {
                if (JobImpl.STATE.compareAndSet(currentJob, state, CommonUtils.EMPTY_STATE)) return
            } while (JobImpl.STATE.get(currentJob) === state)
        }
    }

    open val parent: JobHandle
        get() = job

    final override fun toString(): String =
        javaClass.simpleName + "@" + DebugUtils.hexAddress(this) + "[job@" + DebugUtils.hexAddress(job) + "]"
}

package zion.internal

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.tracing.FirebaseTrace

/** Kind 1: a component factory that creates [registration]'s instance inside a trace named [name]. */
class SubscribeListener(private val kind: Int, private val name: String, private val registration: Component<*>) :
    ComponentFactory<Any?> {
    override fun create(container: ComponentContainer): Any? {
        FirebaseTrace.pushTrace(name)
        try {
            return registration.factory.create(container)
        } finally {
            FirebaseTrace.popTrace()
        }
    }
}

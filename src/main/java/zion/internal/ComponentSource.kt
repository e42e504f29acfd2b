package zion.internal

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

/** Turns a registrar's components into the ones the container builds (named ones get a traced factory). */
interface ComponentSource {
    fun getComponents(container: ComponentRegistrar): MutableList<Component<*>>
}

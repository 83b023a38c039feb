/*
 * Sealed contract for supplying serializers at runtime. Each subclass must register into a kotlinx
 * serialization module collector and resolve serializers for a class by optional keywords, by
 * name, or from a value.
 */
package contextual

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

sealed class ContextualProvider
{
    abstract fun configure(collector: SerializersModuleCollector)
    abstract fun getContextual(context: KClass<*>, keywords: List<String> = emptyList()): KSerializer<*>
    abstract fun findByName(context: KClass<*>, name: String): DeserializationStrategy<*>
    abstract fun resolveValue(context: KClass<*>, value: Any): SerializationStrategy<*>
}

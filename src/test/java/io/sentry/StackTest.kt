/*
 * Tests Stack in the many roles its constructors and integer class id select: item holder,
 * debug-meta and properties loader, JSON writer, cached byte supplier, serializer lookup, type
 * resolver, billing parameter builder, registry provider, string lookup, server socket factory,
 * task continuation and listener, insets listener and toString. Each test builds a Stack the way
 * its role needs and checks the result against the library objects it was given. The logger turns
 * each report into one line in logs, so tests can match or count exact messages.
 */
package io.sentry

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.core.SolverVariable
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

import com.android.billingclient.api.`BillingFlowParams$ProductDetailsParams`
import com.android.billingclient.api.`BillingFlowParams$SubscriptionUpdateParams$Builder`
import com.android.billingclient.api.ProductDetails
import com.fasterxml.jackson.databind.ser.std.NumberSerializer
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer
import com.fasterxml.jackson.databind.type.TypeBindings
import com.fasterxml.jackson.databind.type.TypeFactory
import com.fasterxml.jackson.databind.util.TypeKey
import com.google.android.datatransport.runtime.backends.CreationContextFactory
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.zzw
import com.google.android.material.internal.`ViewUtils$OnApplyWindowInsetsListener`
import com.google.android.material.internal.`ViewUtils$RelativePadding`
import com.google.android.play.core.appupdate.internal.zzaf
import com.google.android.play.core.appupdate.zzk
import com.google.android.play.core.appupdate.zzr
import com.google.android.play.core.appupdate.zzt

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.io.File
import java.io.StringWriter
import java.util.concurrent.Callable
import javax.inject.Provider
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLServerSocketFactory

@RunWith(RobolectricTestRunner::class)
class StackTest {
    /**
     * JUnit builds a new instance for each test method, so logs starts empty in every test.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val logs = mutableListOf<String>()
    /**
     * Prefixes the level name and formats the message with its arguments, as String.format does.
     * The Throwable overload keeps the message as given.
     */
    private val logger = object : ILogger {
        override fun log(level: SentryLevel, message: String, vararg args: Any?) {
            logs += "$level " + message.format(*args)
        }

        override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
            logs += "$level $message"
        }

        override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
            logs += "$level " + message.format(*args)
        }
    }

    /**
     * A plain class whose two fields the reflective serializer writes as an object with keys x and
     * y.
     */
    class Point(val x: Int, val y: Int)

    /**
     * toString is fixed so that a node met again inside itself shows up as "node" in the output.
     */
    class Node(var next: Node? = null) {
        override fun toString() = "node"
    }

    @Test
    fun peekGivesTheItemAndALoggerIsRequired() {
        val item = `Stack$StackItem`()
        // peek returns the very item passed in. A null logger is rejected with the message
        // checked.
        assertSame(item, Stack(logger, item).peek())
        assertEquals("logger is required", assertThrows(IllegalArgumentException::class.java) { Stack(null as ILogger?, item) }.message)
    }

    @Test
    fun debugMetaLoadsFromTheClassLoaderAndIsMissingFromAssets() {
        // With only a logger, the properties come from the class loader. With a context and id 2
        // the file is looked for in assets, is not found, gives null and logs exactly one INFO
        // line.
        assertEquals("1f3c", Stack(logger).loadDebugMeta()!!.getProperty("io.sentry.ProguardUuids"))
        assertNull(Stack(context, 2, logger).loadDebugMeta())
        assertEquals(listOf("INFO sentry-debug-meta.properties file was not found."), logs)
    }

    @Test
    fun loadReadsAPropertiesFile() {
        val file = File.createTempFile("sentry", ".properties").apply { writeText("dsn=x\n"); deleteOnExit() }
        // load reads a properties file by its path. A directory path gives null rather than an
        // exception.
        assertEquals("x", Stack(file.path, 0, logger).load()!!.getProperty("dsn"))
        assertNull(Stack(file.parent, 0, logger).load())
    }

    @Test
    fun writesJsonAndItsErrors() {
        val out = StringWriter()
        // Names and values are written in order. Boolean null becomes null, 1L is written without
        // a decimal point, and the quote, backslash and newline in the string come out escaped.
        Stack(out, 5).beginObject().name("l").value(1L).name("b").value(true).name("n").value(null as Boolean?)
            .name("d").value(1.5).name("s").value("q\"\\\n").endObject()
        assertEquals("""{"l":1,"b":true,"n":null,"d":1.5,"s":"q\"\\\n"}""", out.toString())
        // Two names in a row with no value between them fail, and NaN is refused as a number.
        assertThrows(IllegalStateException::class.java) { Stack(StringWriter(), 5).beginObject().name("a").name("b") }
        assertThrows(IllegalArgumentException::class.java) { Stack(StringWriter(), 5).value(Double.NaN) }

        val values = StringWriter()
        // A map becomes an object, a list inside it an array, and Point an object of its fields.
        Stack(values, 5).value(logger, mapOf("list" to listOf(1, "x"), "point" to Point(2, 3)))
        assertEquals("""{"list":[1,"x"],"point":{"x":2,"y":3}}""", values.toString())
        val cyclic = StringWriter()
        // The node's next field points back to the node itself, so it is written as its toString,
        // "node", instead of recursing.
        Stack(cyclic, 5).value(logger, Node().apply { next = this })
        val deep = StringWriter()
        // Here the inner map is written as its toString, {b=1}, instead of as a nested object.
        Stack(deep, 1).value(logger, mapOf("a" to mapOf("b" to 1)))
        assertEquals("""{"next":"node"} {"a":"{b=1}"}""", "$cyclic $deep")
        // Exactly two INFO lines are logged, one for the cyclic node and one for the inner map.
        assertEquals(2, logs.count { it.startsWith("INFO") })
    }

    @Test
    fun getBytesCachesWhatTheCallableGives() {
        var calls = 0
        // The first bytes access calls the callable once and keeps the array, so the second access
        // adds no call.
        val stack = Stack(null, 0, Callable { calls++; byteArrayOf(1) })
        stack.bytes
        assertArrayEquals(byteArrayOf(1), stack.bytes)
        // A null result is not kept: each access calls again and gives an empty array. That makes
        // 1 + 2 = 3 calls in all.
        val empty = Stack(null, 0, Callable<ByteArray?> { calls++; null })
        assertEquals(0, empty.bytes.size + empty.bytes.size)
        assertEquals(3, calls)
    }

    @Test
    fun untypedSerializerIsFoundByClassAndType() {
        val stack = Stack(12)
        val type = TypeFactory.defaultInstance().constructType(Int::class.java)
        @Suppress("UNCHECKED_CAST")
        (stack.items as HashMap<Any, Any>).putAll(mapOf(TypeKey(String::class.java, false) to ToStringSerializer.instance, TypeKey(type, false) to NumberSerializer.instance))
        assertSame(ToStringSerializer.instance, stack.untypedValueSerializer(String::class.java))
        assertSame(NumberSerializer.instance, stack.untypedValueSerializer(type))
        // A type with no entry gives null.
        assertNull(stack.untypedValueSerializer(Long::class.java))
    }

    @Test
    fun resolveTypeUsesTheBindings() {
        val factory = TypeFactory.defaultInstance()
        val bindings = TypeBindings.create(List::class.java, factory.constructType(String::class.java))
        // List's type variable is resolved through the bindings to String.
        assertEquals(String::class.java, Stack(factory, 0, bindings).resolveType(List::class.java.typeParameters[0]).rawClass)
    }

    @Test
    fun buildChecksTheProducts() {
        fun product(type: String, name: String) = `BillingFlowParams$ProductDetailsParams`(ProductDetails("""{"type":"$type","packageName":"$name"}"""))
        fun build(vararg products: Any?) = Stack(arrayListOf(*products), 0, `BillingFlowParams$SubscriptionUpdateParams$Builder`()).build()
        // Two subscription products of the same package are accepted, and both end up in zze.
        val params = build(product("subs", "a"), product("subs", "a"))
        assertTrue(params.zza)
        assertEquals(2, params.zze.size)
        // A subs product and a play_pass_subs product of the same package are accepted together.
        build(product("subs", "a"), product("play_pass_subs", "b"))
        // Each case maps the exact IllegalArgumentException message to the products that trigger
        // it: none, a null entry, mixed product types, or mixed package names.
        mapOf(
            "Details of the products must be provided." to arrayOf<Any?>(),
            "ProductDetailsParams cannot be null." to arrayOf<Any?>(null),
            "All products should have same ProductType." to arrayOf<Any?>(product("subs", "a"), product("inapp", "a")),
            "All products must have the same package name." to arrayOf<Any?>(product("subs", "a"), product("subs", "b")),
        ).forEach { (message, products) ->
            assertEquals(message, assertThrows(IllegalArgumentException::class.java) { build(*products) }.message)
        }
    }

    @Test
    fun getBuildsARegistryFromTheProviders() {
        val factory = CreationContextFactory()
        // get builds the registry from the values of the two providers, and the registry keeps
        // those exact instances.
        val registry = Stack(Provider { context }, 0, Provider { factory }).get() as MetadataBackendRegistry
        assertSame(context, registry.context)
        assertSame(factory, registry.creationContextFactory)
    }

    @Test
    fun getStringFindsTheAppStringByName() {
        val stack = Stack(context, 0)
        // The string is found by its resource name in the application. An unknown name gives null.
        assertEquals(context.getString(fi.pitajalainen.R.string.common_google_play_services_unknown_issue),
            stack.getString("common_google_play_services_unknown_issue"))
        assertNull(stack.getString("no_such_string"))
    }

    @Test
    fun classId19SharesOneDsnOfTheApplication() {
        // Two Stacks of id 19 share one Dsn, and it holds the application context.
        val first = Stack(context, 19).logger as Dsn
        assertSame(first, Stack(context, 19).logger)
        assertSame(context.applicationContext, first.context)
    }

    @Test
    fun createGivesAServerSocketWithTheProtocols() {
        val factory = SSLServerSocketFactory.getDefault() as SSLServerSocketFactory
        (Stack(factory, 0, arrayOf("TLSv1.2")).create() as SSLServerSocket).use {
            assertArrayEquals(arrayOf("TLSv1.2"), it.enabledProtocols)
            assertTrue(!it.useClientMode && !it.wantClientAuth && !it.needClientAuth)
        }
        (Stack(factory, 0, null).create() as SSLServerSocket).use { assertArrayEquals(it.supportedProtocols, it.enabledProtocols) }
    }

    @Test
    fun thenFollowsUpAMessengerReply() {
        val request = Bundle()
        val stack = Stack(Rpc(), 0, request)
        // A reply carrying the google.messenger key leads to a follow-up request through Rpc,
        // whose task here holds the request bundle itself.
        val reply = zzw<Bundle>().apply { setResult(Bundle().apply { putString("google.messenger", "m") }) }
        assertSame(request, (stack.then(reply) as zzw<*>).result)
        val other = zzw<Bundle>().apply { setResult(Bundle()) }
        val failed = zzw<Bundle>().apply { setException(Exception()) }
        // A reply without that key, or a failed task, is returned as it is.
        assertSame(other, stack.then(other))
        assertSame(failed, stack.then(failed))
    }

    @Test
    fun onCompleteDropsTheSource() {
        val sampler = TracesSampler()
        val succeeded = TaskCompletionSource<Any>()
        val failed = TaskCompletionSource<Any>()
        sampler.random[succeeded] = 1
        sampler.random[failed] = 2
        // The source is removed from sampler.random whether its task succeeded or failed, so both
        // entries are gone.
        Stack(succeeded, 0, sampler).onComplete(zzw<Any>().apply { setResult(1) })
        Stack(failed, 0, sampler).onComplete(zzw<Any>().apply { setException(Exception()) })
        assertTrue(sampler.random.isEmpty())
    }

    @Test
    fun insetsListenerGetsACopyOfThePadding() {
        val initial = `ViewUtils$RelativePadding`().apply { start = 1; top = 2; end = 3; bottom = 4 }
        var given: `ViewUtils$RelativePadding`? = null
        val listener = `ViewUtils$OnApplyWindowInsetsListener` { _, insets, padding -> given = padding; insets }
        val insets = WindowInsetsCompat.CONSUMED
        // The listener receives a copy of the padding, with equal values but a different instance,
        // and its insets are returned as they are.
        assertSame(insets, Stack(listener, 0, initial).onApplyWindowInsets(View(context), insets))
        assertNotSame(initial, given)
        assertEquals(listOf(1, 2, 3, 4), given!!.run { listOf(start, top, end, bottom) })
    }

    @Test
    fun toStringByClassId() {
        val variable = SolverVariable("x").apply { goalStrengthVector[1] = 1f }
        // Id 3 prints the nine goal strengths in brackets, followed by the variable's name.
        assertEquals("[ 0.0 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] x", Stack(variable, 3, null).toString())
        val lower = Insets.of(1, 2, 3, 4)
        // Id 5 prints the two insets as lower and upper bounds.
        assertEquals("Bounds{lower=$lower upper=${Insets.NONE}}", Stack(lower, 5, Insets.NONE).toString())
        // Id 0 with null falls back to the default Object toString.
        assertTrue(Stack(0, null).toString().startsWith("io.sentry.Stack@"))
    }

    @Test
    fun zzaMakesAServiceFromTheContext() {
        val holder = zzt(context)
        // The built object keeps the holder's context and the holder that the provider gives.
        val service = Stack(zzk(holder), 0, zzaf { holder }).zza() as zzr
        assertSame(context, service.zza)
        assertSame(holder, service.zzb)
        // A holder with a null context fails with a NullPointerException carrying the message
        // checked.
        val error = assertThrows(NullPointerException::class.java) { Stack(zzk(zzt(null)), 0, zzaf { holder }).zza() }
        assertEquals("Cannot return null from a non-@Nullable @Provides method", error.message)
    }
}

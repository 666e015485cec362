/*
 * One class whose two untyped fields, items and logger, hold different objects depending on the
 * constructor used, with classId recording which role the instance plays. Each method casts those
 * fields to the types its role needs, so a method called on an instance built by a different
 * constructor fails with a ClassCastException. Examples of roles: a JSON writer over a JsonWriter
 * with an OptionsContainer for arbitrary objects, a deque of stack items, loaders for properties
 * files and debug metadata, a billing-flow builder, an SSL server socket factory and a serializer
 * lookup table. getBytes is the only method that writes a field after construction; it caches the
 * bytes it loads.
 */
package io.sentry;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams$ProductDetailsParams;
import com.android.billingclient.api.BillingFlowParams$SubscriptionUpdateParams$Builder;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.zzcf;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.introspect.TypeResolutionContext;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.TypeKey;
import com.google.android.datatransport.runtime.backends.CreationContextFactory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.cloudmessaging.zzx;
import com.google.android.gms.cloudmessaging.zzy;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.zzag;
import com.google.android.gms.internal.appset.zzp;
import com.google.android.gms.internal.play_billing.zzal;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.zzh;
import com.google.android.gms.tasks.zzw;
import com.google.android.material.internal.ViewUtils$OnApplyWindowInsetsListener;
import com.google.android.material.internal.ViewUtils$RelativePadding;
import com.google.android.play.core.appupdate.internal.zzaf;
import com.google.android.play.core.appupdate.zzk;
import com.google.android.play.core.appupdate.zzr;
import com.google.android.play.core.appupdate.zzt;

import fi.iki.elonen.NanoHTTPD;
import fi.pitajalainen.R;

import io.sentry.internal.debugmeta.IDebugMetaLoader;
import io.sentry.util.Objects;
import io.sentry.vendor.gson.stream.JsonWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

public final class Stack
implements IDebugMetaLoader,
TypeResolutionContext,
Provider,
Continuation,
OnCompleteListener,
OnApplyWindowInsetsListener,
zzaf,
NanoHTTPD.ServerSocketFactory,
ObjectWriter {
    // Selects which of the merged roles this instance plays.
    public final int classId;
    /**
     * Primary per-role object, for example a JsonWriter for classId 23, a LinkedBlockingDeque for
     * 0, a ClassLoader for 1 and an int[] for 4.
     */
    public Object items;
    /**
     * Secondary per-role object. It holds an ILogger only for the constructors that take one;
     * elsewhere it holds a float[], Callable, String[], OptionsContainer, padding or similar.
     */
    public Object logger;

    /**
     * classId 12 gets a HashMap with initial capacity 64, which untypedValueSerializer reads.
     * Every other value gets a ConcurrentHashMap and a ReferenceQueue.
     */
    public Stack(int n) {
        this.classId = n;
        switch (n) {
            case 12: {
                this.items = new HashMap(64);
                this.logger = new AtomicReference();
                return;
            }
            default: {
                this.items = new ConcurrentHashMap();
                this.logger = new ReferenceQueue();
                return;
            }
        }
    }

    /**
     * items stays null here, and getBytes treats null as "not loaded yet". With a Callable passed
     * as object, the bytes are produced on first use.
     */
    public Stack(int n, Object object) {
        this.classId = n;
        this.logger = object;
    }

    /**
     * Neither field is set, so both stay null; bl is not used.
     */
    public Stack(int n, boolean bl) {
        this.classId = n;
    }

    /**
     * For 19, logger receives the process-wide Dsn instance. It is created lazily under a lock on
     * Dsn.class, so concurrent constructors share one instance built from the application context.
     * Any other n stores the resources and the package that owns a known string resource, which
     * getString then uses for lookups.
     */
    public Stack(Context context, int n) {
        this.classId = n;
        switch (n) {
            case 19: {
                this.items = new zzp(context, GoogleApiAvailabilityLight.zza);
                Dsn dsn;
                synchronized (Dsn.class) {
                    if (Dsn.zza == null) {
                        Dsn.zza = new Dsn(context.getApplicationContext());
                    }
                    dsn = Dsn.zza;
                }
                this.logger = dsn;
                return;
            }
            default: {
                zzag.checkNotNull(context);
                Resources resources = context.getResources();
                this.items = resources;
                this.logger = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
            }
        }
    }

    public Stack(Object object, int n, Object object2) {
        this.classId = n;
        this.items = object;
        this.logger = object2;
    }

    /**
     * The argument order is swapped compared with the three-argument constructor: the first object
     * goes to logger and the second to items. bl is ignored.
     */
    public Stack(Object object, Object object2, int n, boolean bl) {
        this.classId = n;
        this.items = object2;
        this.logger = object;
    }

    /**
     * classId is always 23 here, and n is not a role. It is stored in the zzcf's zzb next to an
     * empty HashSet, inside the OptionsContainer that value(ILogger, Object) delegates to.
     */
    public Stack(Writer writer, int n) {
        this.classId = 23;
        this.items = new JsonWriter(writer);
        OptionsContainer container = new OptionsContainer();
        zzcf zzcf2 = new zzcf();
        zzcf2.zza = new HashSet();
        zzcf2.zzb = n;
        container.clazz = zzcf2;
        this.logger = container;
    }

    /**
     * getClassLoader can return null for classes loaded by the bootstrap loader, so the system
     * loader is used instead. classId 1 selects the classpath branch of loadDebugMeta.
     */
    public Stack(ILogger iLogger) {
        this.classId = 1;
        ClassLoader classLoader = Stack.class.getClassLoader();
        this.logger = iLogger;
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        this.items = classLoader;
    }

    /**
     * The deque is used as a stack: push adds at the front, so peek returns this item until
     * something else is pushed. The null check runs before any field holds the logger.
     */
    public Stack(ILogger iLogger, Stack$StackItem item) {
        this.classId = 0;
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        this.items = linkedBlockingDeque;
        Objects.requireNonNull(iLogger, "logger is required");
        this.logger = iLogger;
        linkedBlockingDeque.push(item);
    }

    /**
     * These are parallel arrays. positions must be at least as long as values, and a null
     * element in either list throws while unboxing.
     */
    public Stack(ArrayList<Integer> values, ArrayList<Float> positions) {
        // The loop is bounded by values, so extra positions are ignored. For example, two values
        // with three positions give arrays of length two.
        this.classId = 4;
        int size = values.size();
        this.items = new int[size];
        this.logger = new float[size];
        for (int i = 0; i < values.size(); i++) {
            ((int[])this.items)[i] = values.get(i);
            ((float[])this.logger)[i] = positions.get(i);
        }
    }

    /**
     * Two values are placed at positions 0 and 1.
     */
    public Stack(int n, int n2) {
        this.classId = 4;
        this.items = new int[]{n, n2};
        this.logger = new float[]{0.0f, 1.0f};
    }

    /**
     * Three values are placed at positions 0, 0.5 and 1.
     */
    public Stack(int n, int n2, int n3) {
        this.classId = 4;
        this.items = new int[]{n, n2, n3};
        this.logger = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * The lock on this guards the plain HashMap. The key is built with typed set to false, so it
     * only matches entries stored as untyped, and null comes back when there is none.
     */
    public com.fasterxml.jackson.databind.JsonSerializer untypedValueSerializer(Class clazz) {
        synchronized (this) {
            return (com.fasterxml.jackson.databind.JsonSerializer)((HashMap)this.items).get(new TypeKey(clazz, false));
        }
    }

    public com.fasterxml.jackson.databind.JsonSerializer untypedValueSerializer(JavaType javaType) {
        synchronized (this) {
            return (com.fasterxml.jackson.databind.JsonSerializer)((HashMap)this.items).get(new TypeKey(javaType, false));
        }
    }

    /**
     * Each value writer first flushes a pending name, then lets beforeValue write any separator.
     * Long.toString can never yield a non-finite text, so no check is needed; 42 is written as 42.
     */
    public Stack value(long l) throws IOException {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        jsonWriter.writeDeferredName();
        jsonWriter.beforeValue();
        jsonWriter.out.write(Long.toString(l));
        return this;
    }

    /**
     * A null Boolean becomes a JSON null instead of failing on unboxing.
     */
    public Stack value(Boolean value) throws IOException {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        if (value == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.writeDeferredName();
            jsonWriter.beforeValue();
            jsonWriter.out.write(value ? "true" : "false");
        }
        return this;
    }

    public Stack value(boolean value) throws IOException {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        jsonWriter.writeDeferredName();
        jsonWriter.beforeValue();
        jsonWriter.out.write(value ? "true" : "false");
        return this;
    }

    /**
     * The check works on the text form, because Double.toString gives "NaN", "Infinity" or
     * "-Infinity", none of which JSON allows. So 1.5 is written as 1.5 and Double.NaN throws.
     * append is used because the text is written as a CharSequence.
     */
    public Stack value(Number number) throws IOException {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.writeDeferredName();
            String string = number.toString();
            if (!string.equals("-Infinity") && !string.equals("Infinity") && !string.equals("NaN")) {
                jsonWriter.beforeValue();
                jsonWriter.out.append(string);
            } else {
                throw new IllegalArgumentException("Numeric values must be finite, but was " + number);
            }
        }
        return this;
    }

    /**
     * When the nesting stack is full it doubles, for example from 32 to 64 entries. 3 marks an
     * object with no members yet; endObject passes 3 and 5 so that close accepts either an empty
     * or a non-empty object.
     */
    public Stack beginObject() throws IOException {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        jsonWriter.writeDeferredName();
        jsonWriter.beforeValue();
        if (jsonWriter.stackSize == jsonWriter.stack.length) {
            jsonWriter.stack = Arrays.copyOf(jsonWriter.stack, jsonWriter.stackSize * 2);
        }
        jsonWriter.stack[jsonWriter.stackSize++] = 3;
        jsonWriter.out.write('{');
        return this;
    }

    public Stack endObject() throws IOException {
        ((JsonWriter)this.items).close(3, 5, '}');
        return this;
    }

    /**
     * The name is only recorded here and is written by the next value call. Throws if a name is
     * already pending (two names in a row), if the writer is closed (stack size 0) or if the name
     * is null.
     */
    public Stack name(String string) {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        if (string != null) {
            if (jsonWriter.deferredName == null) {
                if (jsonWriter.stackSize != 0) {
                    jsonWriter.deferredName = string;
                    return this;
                }
                throw new IllegalStateException("JsonWriter is closed.");
            }
            throw new IllegalStateException();
        }
        throw new NullPointerException("name == null");
    }

    /**
     * JsonWriter.string writes the text quoted and escaped.
     */
    public Stack value(String string) throws IOException {
        JsonWriter jsonWriter = (JsonWriter)this.items;
        if (string == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.writeDeferredName();
            jsonWriter.beforeValue();
            jsonWriter.string(string);
        }
        return this;
    }

    /**
     * Hands this writer to the OptionsContainer, so nested output for the object goes back through
     * these same methods.
     */
    public Stack value(ILogger iLogger, Object value) throws IOException {
        ((OptionsContainer)this.logger).serialize(this, iLogger, value);
        return this;
    }

    /**
     * items must hold the product list and logger a subscription-update builder. Every entry must
     * be non-null, and entries after the first must share the first one's product type unless
     * their type is "play_pass_subs". For example, a first entry of "subs" followed by "inapp"
     * throws. Package names must also match unless the first entry or the compared entry is
     * "play_pass_subs".
     */
    public BillingFlowParams build() {
        ArrayList<BillingFlowParams$ProductDetailsParams> productDetailsParamsList = (ArrayList<BillingFlowParams$ProductDetailsParams>)this.items;
        if (productDetailsParamsList == null || productDetailsParamsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        BillingFlowParams$ProductDetailsParams firstParams = productDetailsParamsList.get(0);
        for (int i = 0; i < productDetailsParamsList.size(); i++) {
            BillingFlowParams$ProductDetailsParams params = productDetailsParamsList.get(i);
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0) {
                ProductDetails productDetails = params.zza;
                if (!productDetails.zzd.equals(firstParams.zza.zzd) && !productDetails.zzd.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
        }
        String packageName = firstParams.zza.zzb.optString("packageName");
        for (BillingFlowParams$ProductDetailsParams params : productDetailsParamsList) {
            if (!firstParams.zza.zzd.equals("play_pass_subs") && !params.zza.zzd.equals("play_pass_subs")
                    && !packageName.equals(params.zza.zzb.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        BillingFlowParams billingFlowParams = new BillingFlowParams();
        // zza is true only when the first product's package name is non-empty.
        billingFlowParams.zza = !firstParams.zza.zzb.optString("packageName").isEmpty();
        billingFlowParams.zzb = null;
        billingFlowParams.zzc = null;
        billingFlowParams.zzd = ((BillingFlowParams$SubscriptionUpdateParams$Builder)this.logger).build();
        billingFlowParams.zzf = new ArrayList();
        billingFlowParams.zzg = false;
        if (productDetailsParamsList != null) {
            billingFlowParams.zze = com.google.android.gms.internal.play_billing.zzaf.zzj(productDetailsParamsList);
        } else {
            billingFlowParams.zze = zzal.zza;
        }
        return billingFlowParams;
    }

    /**
     * Both providers are queried again on every call, so each call builds a new registry.
     */
    @Override
    public Object get() {
        return new MetadataBackendRegistry((Context)((Provider)this.items).get(), (CreationContextFactory)((Provider)this.logger).get());
    }

    /**
     * The loaded bytes are cached in items, so the Callable runs at most once while it returns
     * non-null. A null result is not cached and gives an empty array, as does a missing Callable.
     * Exceptions from the Callable propagate.
     */
    public byte[] getBytes() throws Exception {
        if (this.items == null) {
            Callable callable = (Callable)this.logger;
            if (callable != null) {
                this.items = (byte[])callable.call();
            }
        }
        byte[] bytes = (byte[])this.items;
        if (bytes == null) {
            bytes = new byte[]{};
        }
        return bytes;
    }

    /**
     * getIdentifier returns 0 for an unknown name. That case returns null, so Resources.getString,
     * which would throw, is never reached with it.
     */
    public String getString(String name) {
        Resources resources = (Resources)this.items;
        int id = resources.getIdentifier(name, "string", (String)this.logger);
        if (id == 0) {
            return null;
        }
        return resources.getString(id);
    }

    /**
     * logger holds the protocol list; when it is null, every protocol the socket supports is
     * enabled. The socket runs in server mode and neither requests nor requires client
     * certificates.
     */
    @Override
    public ServerSocket create() throws IOException {
        SSLServerSocket sSLServerSocket = (SSLServerSocket)((SSLServerSocketFactory)this.items).createServerSocket();
        String[] arrstring = (String[])this.logger;
        if (arrstring != null) {
            sSLServerSocket.setEnabledProtocols(arrstring);
        } else {
            sSLServerSocket.setEnabledProtocols(sSLServerSocket.getSupportedProtocols());
        }
        sSLServerSocket.setUseClientMode(false);
        sSLServerSocket.setWantClientAuth(false);
        sSLServerSocket.setNeedClientAuth(false);
        return sSLServerSocket;
    }

    /**
     * Returns the most recently pushed item without removing it, or null when the deque is empty.
     */
    public Stack$StackItem peek() {
        return (Stack$StackItem)((LinkedBlockingDeque)this.items).peek();
    }

    /**
     * items holds the file path. Returns null when the path is not a readable regular file, and
     * also after an IOException, which is logged with the path. The stream is closed by
     * try-with-resources.
     */
    public Properties load() {
        String string = (String)this.items;
        try {
            File file = new File(string);
            if (file.isFile() && file.canRead()) {
                Properties properties;
                try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                    properties = new Properties();
                    properties.load(inputStream);
                }
                return properties;
            }
            return null;
        } catch (IOException iOException) {
            ((ILogger)this.logger).log(SentryLevel.ERROR, iOException, "Failed to load Sentry configuration from file: %s", string);
            return null;
        }
    }

    /**
     * logger is cast to ILogger before the switch, so every role reaching this method must store
     * one.
     */
    @Override
    public Properties loadDebugMeta() {
        ILogger iLogger = (ILogger)this.logger;
        switch (this.classId) {
            case 1: {
                // A missing classpath resource is only an INFO message. The outer catch covers
                // errors thrown while closing the resource stream.
                try (InputStream resourceAsStream = ((ClassLoader)this.items).getResourceAsStream("sentry-debug-meta.properties")) {
                    if (resourceAsStream == null) {
                        iLogger.log(SentryLevel.INFO, "%s file was not found.", "sentry-debug-meta.properties");
                        return null;
                    }
                    try (InputStream inputStream = new BufferedInputStream(resourceAsStream)) {
                        Properties properties = new Properties();
                        properties.load(inputStream);
                        return properties;
                    } catch (IOException iOException) {
                        iLogger.log(SentryLevel.ERROR, iOException, "Failed to load %s", "sentry-debug-meta.properties");
                    } catch (RuntimeException runtimeException) {
                        // Properties.load throws IllegalArgumentException for a malformed unicode
                        // escape, which is reported here as a malformed file.
                        iLogger.log(SentryLevel.ERROR, runtimeException, "%s file is malformed.", "sentry-debug-meta.properties");
                    }
                } catch (IOException iOException) {
                    iLogger.log(SentryLevel.ERROR, iOException, "Failed to load %s", "sentry-debug-meta.properties");
                }
                return null;
            }
            default: {
                // AssetManager.open throws FileNotFoundException for a missing asset. It must be
                // caught before IOException, its superclass, so that it is logged at INFO rather
                // than ERROR.
                AssetManager assets = ((Context)this.items).getAssets();
                try {
                    Properties properties;
                    try (InputStream inputStream = new BufferedInputStream(assets.open("sentry-debug-meta.properties"))) {
                        properties = new Properties();
                        properties.load(inputStream);
                    }
                    return properties;
                } catch (FileNotFoundException fileNotFoundException) {
                    iLogger.log(SentryLevel.INFO, fileNotFoundException, "%s file was not found.", "sentry-debug-meta.properties");
                } catch (IOException iOException) {
                    iLogger.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", iOException);
                } catch (RuntimeException runtimeException) {
                    iLogger.log(SentryLevel.ERROR, runtimeException, "%s file is malformed.", "sentry-debug-meta.properties");
                }
                return null;
            }
        }
    }

    @Override
    public Object then(Task task) {
        Rpc rpc = (Rpc)this.items;
        if (task.isSuccessful()) {
            Bundle result = (Bundle)task.getResult();
            if (result != null && result.containsKey("google.messenger")) {
                zzw messengerTask = rpc.zze((Bundle)this.logger);
                zzw resultTask = new zzw();
                messengerTask.zzb.zza(new zzh(zzy.zza, zzx.zza, resultTask));
                messengerTask.zzi();
                task = resultTask;
            }
        }
        return task;
    }

    @Override
    public void onComplete(Task task) {
        ((TracesSampler)this.logger).random.remove((TaskCompletionSource)this.items);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ViewUtils$RelativePadding relativePadding = new ViewUtils$RelativePadding();
        ViewUtils$RelativePadding initialPadding = (ViewUtils$RelativePadding)this.logger;
        relativePadding.start = initialPadding.start;
        relativePadding.top = initialPadding.top;
        relativePadding.end = initialPadding.end;
        relativePadding.bottom = initialPadding.bottom;
        return ((ViewUtils$OnApplyWindowInsetsListener)this.items).onApplyWindowInsets(view, windowInsetsCompat, relativePadding);
    }

    @Override
    public JavaType resolveType(Type type) {
        return ((TypeFactory)this.items).resolveMemberType(type, (TypeBindings)this.logger);
    }

    @Override
    public String toString() {
        if (this.classId != 3) {
            if (this.classId != 5) return super.toString();
            return "Bounds{lower=" + (Insets)this.items + " upper=" + (Insets)this.logger + "}";
        }
        String string = "[ ";
        if (this.items != null) {
            for (int i = 0; i < 9; i++) {
                string = string + ((SolverVariable)this.items).goalStrengthVector[i] + " ";
            }
        }
        return string + "] " + this.items;
    }

    @Override
    public Object zza() {
        Context context = ((zzk)this.items).zza.zza;
        if (context == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        zzaf provider = (zzaf)this.logger;
        return new zzr(context, (zzt)provider.zza());
    }
}

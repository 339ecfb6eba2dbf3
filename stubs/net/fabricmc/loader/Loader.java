package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for Fabric Loader and the Mixin transformer, not the real ones: it reads fabric.mod.json
 * once per JVM, gives the entrypoints of a key and registers the handlers of the mixins in the
 * configs that it names. Instead of rewriting bytecode, the stand-in methods that mixins target
 * call head and exit, which run those handlers.
 */
public final class Loader {
    private static final Map<String, List<Object>> ENTRYPOINTS = new HashMap<>();
    private static final Map<Class<?>, List<Handler>> HANDLERS = new HashMap<>();
    private static JsonObject mod;

    private record Handler(Object mixin, Method method, String target, String at, boolean modify, boolean cancellable) {}

    private Loader() {
    }

    /** Registers the mod's mixins, then runs its main and client entrypoints. */
    public static synchronized void load() {
        if (mod == null) {
            try {
                mod = read("fabric.mod.json");
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    registerMixins(read(config.getAsString()));
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Could not load the mod", e);
            }
            // Both always run; Fabric Loader runs client entrypoints only on a client, and server
            // ones only on a dedicated server.
            entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
    }

    public static synchronized <T> List<T> entrypoints(String key, Class<T> type) {
        load();
        return ENTRYPOINTS.computeIfAbsent(key, k -> {
            List<Object> created = new ArrayList<>();
            // Each entry is read only as a class name; Fabric also takes method and field
            // references and objects naming an adapter.
            mod.getAsJsonObject("entrypoints").getAsJsonArray(key).forEach(name -> created.add(instantiate(name.getAsString())));
            return created;
        }).stream().map(type::cast).toList();
    }

    private static JsonObject read(String resource) throws IOException {
        try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void registerMixins(JsonObject config) throws IOException, ReflectiveOperationException {
        // Client mixins are registered on every side and a server list is never read, unlike
        // Mixin, which picks lists by environment.
        for (String side : new String[] {"mixins", "client"}) {
            if (config.has(side)) {
                for (JsonElement name : config.getAsJsonArray(side)) {
                    registerMixin(config.get("package").getAsString() + "." + name.getAsString());
                }
            }
        }
    }

    /** @Mixin is not kept at run time, so the targets are read from the class file. */
    private static void registerMixin(String className) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        // Handlers run on this one instance, so this inside a handler is the mixin object, not the
        // target as with Mixin's merged code.
        Object mixin = instantiate(className);
        List<Handler> handlers = new ArrayList<>();
        // In declaration order; @Inject, @ModifyVariable and @At are kept at run time.
        for (MethodNode m : node.methods.stream().filter(m -> !m.name.startsWith("<")).toList()) {
            Method method = Arrays.stream(mixin.getClass().getDeclaredMethods())
                    .filter(candidate -> candidate.getName().equals(m.name) && Type.getMethodDescriptor(candidate).equals(m.desc)).findFirst().orElseThrow();
            method.setAccessible(true);
            Inject inject = method.getAnnotation(Inject.class);
            ModifyVariable modify = method.getAnnotation(ModifyVariable.class);
            // Only @Inject and argsOnly @ModifyVariable count, matched by the @At value alone;
            // Mixin also applies @Redirect and other injectors and honours ordinals.
            for (String target : inject != null ? inject.method() : new String[0]) {
                Arrays.stream(inject.at()).forEach(at -> handlers.add(new Handler(mixin, method, target, at.value(), false, inject.cancellable())));
            }
            for (String target : modify != null && modify.argsOnly() ? modify.method() : new String[0]) {
                handlers.add(new Handler(mixin, method, target, modify.at().value(), true, false));
            }
        }
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                // values alternates names and values
                for (Object type : (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)) {
                    HANDLERS.computeIfAbsent(Class.forName(((Type) type).getClassName()), t -> new ArrayList<>()).addAll(handlers);
                }
            }
        }
    }

    /**
     * Runs the HEAD handlers: each @Inject in the order the mixin declares them, then each
     * @ModifyVariable, which replaces the argument of its type in args. True when cancelled.
     */
    public static boolean head(Object target, String method, Object[] args) {
        List<Handler> handlers = handlers(target, method, "HEAD");
        for (Handler handler : handlers) {
            if (!handler.modify() && call(handler, args)) {
                return true;
            }
        }
        List<Class<?>> parameters = Arrays.asList(Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(method)).findFirst().orElseThrow().getParameterTypes());
        for (Handler handler : handlers) {
            if (handler.modify()) {
                int index = parameters.indexOf(handler.method().getParameterTypes()[0]);
                args[index] = invoke(handler, args[index]);
            }
        }
        return false;
    }

    /** Runs the RETURN and TAIL handlers: the stand-in targets return once, at their end. */
    public static void exit(Object target, String method, Object[] args) {
        handlers(target, method, "RETURN").forEach(handler -> call(handler, args));
        handlers(target, method, "TAIL").forEach(handler -> call(handler, args));
    }

    private static List<Handler> handlers(Object target, String method, String at) {
        // Handlers are keyed by exact class, so a subclass that inherits the method runs none of
        // them, unlike Mixin's rewritten bytecode.
        return HANDLERS.getOrDefault(target.getClass(), List.of()).stream().filter(h -> h.target().equals(method) && h.at().equals(at)).toList();
    }

    private static boolean call(Handler handler, Object[] args) {
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        CallbackInfo callback = new CallbackInfo(handler.target(), handler.cancellable());
        withCallback[args.length] = callback;
        invoke(handler, withCallback);
        return callback.isCancelled();
    }

    private static Object invoke(Handler handler, Object... args) {
        try {
            return handler.method().invoke(handler.mixin(), args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the chat plug-in (not the real one): a method to call for a placeholder's value.
package com.alnoria.cp.chateditor;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class MethodParameter {
    private final String method;
    private final Class<?>[] parameterTypes;
    private final Object[] arguments;
    private final Class<?> type;
    private final Object instance;
    private final int playerIndex;

    public MethodParameter(String method, Class<?>[] parameterTypes, Object[] arguments, Class<?> type, Object instance, int playerIndex) {
        this.method = method;
        this.parameterTypes = parameterTypes;
        this.arguments = arguments;
        this.type = type;
        this.instance = instance;
        this.playerIndex = playerIndex;
    }

    /** Calls the method on the instance with the player put at its index of the arguments. */
    public Object invoke(Player player) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Object[] args = arguments.clone();
        args[playerIndex] = player;
        return type.getMethod(method, parameterTypes).invoke(instance, args);
    }
}

/*
 * Finds fields and methods by name and exact type among a class's public or declared members, and
 * calls a method while swallowing reflective failures. The three shorter getMethod overloads all
 * end in the seven-argument form with argsCountOnly true, so they match on parameter count alone.
 * searchType picks the member list: 1 for getFields or getMethods, 2 for getDeclaredFields or
 * getDeclaredMethods.
 */
package com.quabeza.q.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    // searchType: 1 = public members (including inherited), 2 = declared members
    public static Field getField(Class clazz, String fieldName, Class fieldType, int searchType){
        Field[] fields = null;
        Field field = null;

        if(searchType == 1){
            fields = clazz.getFields();
        } else if(searchType == 2){
            fields = clazz.getDeclaredFields();
        }
        if(fields != null){
            for(Field f :fields){
                // The type is compared with ==, so a field declared as a subclass or superclass of
                // fieldType does not match. The first match in array order wins.
                if(f.getName().equals(fieldName) && f.getType() == fieldType){
                    field = f;
                    break;
                }
            }
        }
        // If no field matched, or searchType was neither 1 nor 2, field is still null here and
        // setAccessible throws NullPointerException.
        field.setAccessible(true);
        return field;
    }
    public static Method getMethod(Class clazz, String methodName, Class returnType, int argsCount, Class[] argsMatched, int searchType, boolean argsCountOnly){
        Method[] methods = null;
        Method method = null;

        if(searchType == 1){
            methods = clazz.getMethods();
        } else if(searchType == 2){
            methods = clazz.getDeclaredMethods();
        }
        if(methods != null){
            Method temp = null;
            for(Method m :methods){
                // The return type must be exactly returnType, e.g. void.class for a method that
                // returns nothing.
                if(m.getName().equals(methodName) && m.getReturnType() == returnType){
                    if(argsCount == m.getParameterTypes().length){
                        // With argsCountOnly, or with no parameters, the first method with the
                        // right name, return type and arity is taken without reading argsMatched,
                        // which may then be null.
                        if(argsCountOnly || argsCount == 0){
                            temp = m;
                            break;
                        }
                        // Each parameter must equal argsMatched at the same index, and the first
                        // mismatch stops the loop with allMatch false. For example, a
                        // (CharSequence) method fails against {String}.
                        boolean allMatch = false;
                        Class[] argsCls = m.getParameterTypes();
                        for(int i = 0; i < argsCls.length; i++){
                            if(argsCls[i] == argsMatched[i]) {
                                allMatch = true;
                                continue;
                            }
                            allMatch = false;
                            break;
                        }
                        if(allMatch){
                            temp = m;
                            break;
                        }
                    }
                }
            }
            // Stays null when no candidate matched or searchType was neither 1 nor 2.
            method = temp;
        }
        return method;
    }
    public static Method getMethod(Class clazz, String methodName, Class returnType, int searchType){
        // Requires zero parameters.
        return getMethod(clazz, methodName, returnType, 0, searchType);
    }
    public static Method getMethod(Class clazz, String methodName, int argsCount){
        // Uses a void return type, declared members and a count-only match.
        return getMethod(clazz, methodName, void.class, argsCount, 2);
    }
    public static Method getMethod(Class clazz, String methodName, Class returnType, int requireArgsCount, int searchType){
        return getMethod(clazz, methodName, returnType, requireArgsCount, null, searchType, true);
    }
    public static Object invokeMethod(Method m, Object obj, Object... args){
        try {
            // Returns the call's result. null comes back both for void or null results and when
            // invoke fails. An exception thrown inside the target arrives wrapped in
            // InvocationTargetException and is only printed.
            return m.invoke(obj, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Builds readable names for classes and spells out nested and anonymous classes as a chain from
 * the outermost class. getClassInfo is the entry point: top-level classes keep getName, and others
 * go to getInnerClassInfo, which joins the recursive outer name from getOuterClassName with
 * getAnonymousClassName for the class itself.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

public class ClassUtil {

    /**
     * 获取Class描述信息
     * @param clazz
     * @return
     */
    public static String getClassInfo(Class clazz){
        // Null input yields a fixed marker string instead of throwing.
        if(clazz == null){
            return "Null Class";
        }

        String className = clazz.getName();
        if(TextUtils.isEmpty(className) ||
                !className.contains("$") ||
                clazz.getEnclosingClass() == null){
            return className;
        }
        return getInnerClassInfo(clazz);
    }

    /**
     * 获取内部类描述信息
     * @param clazz
     * @return
     */
    public static String getInnerClassInfo(Class clazz){
        Class enclosingClass = clazz.getEnclosingClass();
        //内部类所属类
        String outterClassName = getOuterClassName(enclosingClass);
        String anonymousClassName = getAnonymousClassName(clazz);
        return outterClassName + anonymousClassName;
    }

    /**
     * 获取匿名类的描述信息
     * @param clazz
     * @return
     */
    public static String getAnonymousClassName(Class clazz){
        String simpleName = clazz.getSimpleName();
        if(!TextUtils.isEmpty(simpleName)){
            return "$"+simpleName;
        }

        String className = clazz.getName();
        // Anonymous classes have an empty simple name, so the suffix from the last '$' of the
        // binary name is used and their supertypes are listed. Example: an anonymous Runnable in
        // com.x.Outer becomes '$1(implements Runnable,)', and getClassInfo returns
        // 'com.x.Outer$1(implements Runnable,)'.
        StringBuilder builder = new StringBuilder(className.substring(className.lastIndexOf("$")));

        builder.append("(");
        Class superClass = clazz.getSuperclass();
        // An Object superclass is left out, so an anonymous interface implementation shows only
        // its implements list.
        if(superClass != Object.class){
            builder.append("extends ")
                    .append(superClass.getSimpleName())
                    .append(" ");
        }

        Class[] classes = clazz.getInterfaces();
        if(classes != null && classes.length > 0){
            builder.append("implements ");
            for(Class c:classes){
                builder.append(c.getSimpleName())
                        .append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 获取Class名称
     * @param clazz
     * @return
     */
    public static String getOuterClassName(Class clazz){
        String className = clazz.getName();
        if(!className.contains("$") || clazz.getEnclosingClass() == null){
            return className;
        }
        // Recurses outward until it reaches a class with no enclosing class, and each level adds
        // '$' plus its simple name.
        return getOuterClassName(clazz.getEnclosingClass()) + getAnonymousClassName(clazz);
    }

}

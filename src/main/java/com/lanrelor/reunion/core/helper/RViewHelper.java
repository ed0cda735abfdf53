/*
 * Looks up resource ids by type and name through reflection on the R class of a configured
 * package, so code can find resources without compiled references. Each typed getter passes a
 * fixed type name to getResourceIdByName. That method finds the matching nested class of R and
 * reads the named static int field. setPackageName must be called before any lookup, since the R
 * class name is built from it.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ReunionLog;

import java.lang.reflect.Field;

/**
 * 描述: 资源功能说明：反射访问sdk资源（R）
 */
public class RViewHelper
{

    /**
     * sdk资源R类所在的包名.
     */
    private static String packageName;

    /**
     * @return 资源id
     */
    public static int getAnimIdByName(String sName)
    {
        return getResourceIdByName("anim", sName);
    }

    /**
     * @return 资源id
     */
    public static int getAttrIdByName(String sName)
    {
        return getResourceIdByName("attr", sName);
    }

    /**
     * @return 资源id
     */
    public static int getColorIdByName(String sName)
    {
        return getResourceIdByName("color", sName);
    }

    /**
     * @return 资源id
     */
    public static int getDimenIdByName(String sName)
    {
        return getResourceIdByName("dimen", sName);
    }

    /**
     * @return 资源id
     */
    public static int getDrawableIdByName(String sName)
    {
        return getResourceIdByName("drawable", sName);
    }

    /**
     * 方法说明：根据View定义的名字获取对应的资源Id
     * @return 资源id
     */
    public static int getLayoutIdByName(String sName)
    {
        return getResourceIdByName("layout", sName);
    }

    /**
     * @param sClass 类型名
     * @param sName 资源名称
     * @return 对应的ID
     */
    public static int getResourceIdByName(String sClass, String sName)
    {
        // Returns 0 when the R class, the type class or the field is missing, because each of
        // those failures is caught and logged, so callers can treat 0 as not found.
        Class<?>[] stRClasses = null;
        Class<?> stRClass = null;
        Field stDeclaredField = null;
        int iResourceId = 0;

        try
        {
            // getClasses returns the public nested classes of R, such as R$layout and R$string.
            stRClasses = Class.forName(packageName + ".R").getClasses();

            for (Class<?> stDef : stRClasses)
            {
                // Nested class names have the form pkg.R$type, so splitting on $ and taking index
                // 1 gives the type. For example, pkg.R$layout gives "layout", which matches sClass
                // "layout".
                if (stDef.getName().split("\\$")[1].equals(sClass))
                {
                    stRClass = stDef;
                    break;
                }
            }

            if (stRClass != null)
            {
                stDeclaredField = stRClass.getField(sName);
                // For a static field the object argument to getInt is ignored, so passing the
                // class here still reads the id.
                iResourceId = stDeclaredField.getInt(stRClass);
            }
        }
        catch (ClassNotFoundException e)
        {
            ReunionLog.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            ReunionLog.printStackTrace(e);
        }
        catch (SecurityException e)
        {
            ReunionLog.printStackTrace(e);
        }
        catch (IllegalAccessException e)
        {
            ReunionLog.printStackTrace(e);
        }
        catch (NoSuchFieldException e)
        {
            ReunionLog.printStackTrace(e);
        }

        return iResourceId;
    }

    /**
     * @return 资源id
     */
    public static int getStringIdByName(String sName)
    {
        return getResourceIdByName("string", sName);
    }

    /**
     * @return 资源id
     */
    public static int getStyleIdByName(String sName)
    {
        return getResourceIdByName("style", sName);
    }

    /**
     * @return 资源id
     */
    public static int getStyleableIdByName(String sName)
    {
        return getResourceIdByName("styleable", sName);
    }

    /**
     * @return 资源id
     */
    public static int getViewIdByName(String sName)
    {
        // Ids declared for views are generated into R$id, hence the "id" type.
        return getResourceIdByName("id", sName);
    }

    public static void setPackageName(String packageName) {
    	RViewHelper.packageName = packageName;
	}
}

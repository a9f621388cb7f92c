/*
 * Stores and reads single typed values in the "share_date" preferences file. The SharedPreferences
 * accessor is chosen from the runtime class name of the value or default passed in.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

	public static void setParam(Context context,String key, Object object){
		  
        // Dispatch is by simple class name, so only boxed String, Integer, Boolean, Float and Long
        // values are stored. Any other type commits an empty edit and nothing is saved, and a null
        // object throws here.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();  
  
        if("String".equals(type)){  
            editor.putString(key, (String)object);  
        }  
        else if("Integer".equals(type)){  
            editor.putInt(key, (Integer)object);  
        }  
        else if("Boolean".equals(type)){  
            editor.putBoolean(key, (Boolean)object);  
        }  
        else if("Float".equals(type)){  
            editor.putFloat(key, (Float)object);  
        }  
        else if("Long".equals(type)){  
            editor.putLong(key, (Long)object);  
        }  
        editor.commit();  
	}

	public static Object getParam(Context context, String key,
								  Object defaultObject) {
		// The default's type picks the getter; e.g. passing false reads a boolean and returns a
		// Boolean. Reading a key stored as another type makes SharedPreferences throw
		// ClassCastException, and an unsupported default type returns null.
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) defaultObject);
		}

		return null;
	}
}

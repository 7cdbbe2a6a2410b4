/*
 * Converts event attribute values of one Java type to and from strings, with one shared instance
 * per supported type exposed as the static constants. Each instance wraps the Class of its values,
 * which drives the type check in isValidValue, the name in error messages and, for enums, the list
 * of constants. String, Boolean, Date and UUID have hand-written conversions, while numeric and
 * enum types share one reflective converter that calls the type's own static valueOf(String). The
 * constants are built during class initialization, so a type without such a method makes that
 * initialization fail with an IllegalStateException.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.PolicyType;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEtiInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

public abstract class AttrType<T>
{

   public static final AttrType<String>                   STRING       = new StringType();

   /**
    * Long and Integer each declare a static valueOf(String), which the reflective converter looks
    * up; isNumeric reports true only for these two constants.
    */
   public static final AttrType<Long>                     LONG         = numericType(Long.class);
   public static final AttrType<Integer>                  INTEGER      = numericType(Integer.class);
   public static final AttrType<Boolean>                  BOOLEAN      = new BooleanType();
   public static final AttrType<Date>                     DATE         = new DateType();
   public static final AttrType<UUID>                     UUID_T       = new UUIDType();

   /**
    * Each enum is parsed through its implicitly declared valueOf(String), and getEnumValues lists
    * its constants in declaration order.
    */
   public static final AttrType<Severity>                 SEVERITY     = enumType(Severity.class);
   public static final AttrType<LifecycleState>           STATE        = enumType(LifecycleState.class);
   public static final AttrType<Priority>                 PRIORITY     = enumType(Priority.class);
   public static final AttrType<EventActionFlag>          ACTION_STATE = enumType(EventActionFlag.class);
   public static final AttrType<PolicyType>               POLICY_TYPE  = enumType(PolicyType.class);

   public static final AttrType<ReadOnlyCIReference>      CI_REF       = new CiReferenceType();

   public static final AttrType<ReadOnlyEtiInfo>          ETI_INFO     = new EtiInfoType();

   protected final Class<T>                               m_class;

   public abstract T valueFromString(String source);

   public abstract String valueToString(T value);

   public boolean isNumeric()
   {
      return false;
   }

   public boolean isEnum()
   {
      return false;
   }

   public T[] getEnumValues()
   {
      return null;
   }

   /**
    * Null is accepted for every type; any other object must be an instance of the wrapped class or
    * of a subclass of it.
    */
   public boolean isValidValue(Object obj)
   {
      return obj == null || m_class.isInstance(obj);
   }

   /**
    * The runtime type is checked before the unchecked cast, so a wrong object fails here with the
    * type's simple name in the message, for example "object is not a Long", instead of failing
    * later with a ClassCastException.
    */
   public String objectToString(Object obj)
   {
      if (!isValidValue(obj))
      {
         throw new IllegalArgumentException("object is not a " + getName());
      }
      return valueToString((T) obj);
   }

   public String getName()
   {
      return m_class.getSimpleName();
   }

   protected AttrType(Class<T> clazz)
   {
      this.m_class = clazz;
   }

   private static class StringType extends AttrType<String>
   {

      public StringType()
      {
         super(String.class);
      }

      @Override
      public String valueFromString(String s)
      {
         if (s == null)
         {
            return "";
         }
         return s;
      }

      @Override
      public String valueToString(String v)
      {
         return v;
      }
   }

   private static class GenericType<T> extends AttrType<T>
   {

      private final Method m_valueOf;

      public GenericType(Class<T> clazz)
      {
         super(clazz);
         final Class<?>[] args = { String.class };
         // getDeclaredMethod finds only methods declared by the class itself, not inherited ones.
         try
         {
            m_valueOf = clazz.getDeclaredMethod("valueOf", args);
         }
         catch (NoSuchMethodException e)
         {
            throw new IllegalStateException(e);
         }
      }

      @Override
      public T valueFromString(String s)
      {
         // The static method is invoked with a null receiver. A parse failure arrives wrapped in
         // InvocationTargetException and is rethrown as IllegalArgumentException; for example,
         // LONG.valueFromString("abc") fails with "failed to convert string to 'Long'".
         try
         {
            T val = (T) m_valueOf.invoke(null, s);
            return val;
         }
         catch (IllegalAccessException e)
         {
            throw new IllegalArgumentException("failed to convert string to '" + getName() + "'", e);
         }
         catch (InvocationTargetException e)
         {
            throw new IllegalArgumentException("failed to convert string to '" + getName() + "'", e);
         }
      }

      @Override
      public String valueToString(T value)
      {
         if (value == null)
         {
            return null;
         }
         return value.toString();
      }
   }

   private static class NumericType<T> extends GenericType<T>
   {

      public NumericType(Class<T> clazz)
      {
         super(clazz);
      }

      @Override
      public boolean isNumeric()
      {
         return true;
      }
   }

   private static class BooleanType extends AttrType<Boolean>
   {

      public BooleanType()
      {
         super(Boolean.class);
      }

      @Override
      public Boolean valueFromString(String s)
      {
         // Only the exact lowercase text true gives TRUE; "TRUE", "yes", an empty string and null
         // all give FALSE.
         if ("true".equals(s))
         {
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }

      @Override
      public String valueToString(Boolean v)
      {
         if (v == null)
         {
            return null;
         }
         return v.booleanValue() ? "true" : "false";
      }
   }

   private static class DateType extends AttrType<Date>
   {

      public DateType()
      {
         super(Date.class);
      }

      @Override
      public Date valueFromString(String s)
      {
         // Parses XML Schema dateTime text and keeps only the resulting instant, so the time zone
         // that was parsed is not retained.
         return DatatypeConverter.parseDateTime(s).getTime();
      }

      @Override
      public String valueToString(Date v)
      {
         if (v == null)
         {
            return null;
         }
         // The calendar uses the default time zone, so the printed text carries the local offset
         // of the running JVM while still denoting the same instant.
         final Calendar cal = new GregorianCalendar();
         cal.setTime(v);
         return DatatypeConverter.printDateTime(cal);
      }
   }

   private static class UUIDType extends AttrType<UUID>
   {

      public UUIDType()
      {
         super(UUID.class);
      }

      @Override
      public UUID valueFromString(String s)
      {
         // UUID.fromString throws IllegalArgumentException for text that is not in the hyphenated
         // UUID form.
         return UUID.fromString(s);
      }

      @Override
      public String valueToString(UUID v)
      {
         if (v == null)
         {
            return null;
         }
         return v.toString();
      }
   }

   private static class CiReferenceType extends AttrType<ReadOnlyCIReference>
   {

      public CiReferenceType()
      {
         super(ReadOnlyCIReference.class);
      }

      @Override
      public ReadOnlyCIReference valueFromString(String s)
      {
         throw new UnsupportedOperationException("not implemented");
      }

      @Override
      public String valueToString(ReadOnlyCIReference v)
      {
         if (v == null)
         {
            return null;
         }
         throw new UnsupportedOperationException("not implemented");
      }
   }

   private static class EtiInfoType extends AttrType<ReadOnlyEtiInfo>
   {

      public EtiInfoType()
      {
         super(ReadOnlyEtiInfo.class);
      }

      @Override
      public ReadOnlyEtiInfo valueFromString(String s)
      {
         throw new UnsupportedOperationException("not implemented");
      }

      @Override
      public String valueToString(ReadOnlyEtiInfo v)
      {
         if (v == null)
         {
            return null;
         }
         throw new UnsupportedOperationException("not implemented");
      }
   }

   private static class EnumType<T> extends GenericType<T>
   {

      public EnumType(Class<T> clazz)
      {
         // The superclass lookup runs first, so a class without valueOf(String) fails with
         // IllegalStateException before the enum check is reached. Only a non-enum that has such a
         // method gets this IllegalArgumentException.
         super(clazz);
         if (!clazz.isEnum())
         {
            throw new IllegalArgumentException("class ist not an enum");
         }
      }

      @Override
      public boolean isEnum()
      {
         return true;
      }

      @Override
      public T[] getEnumValues()
      {
         // EventAttributeSetter.changeEnumValue relies on this declaration order to step a value
         // up or down.
         return m_class.getEnumConstants();
      }
   }

   /**
    * These generic helpers let each constant above infer its type argument from the Class literal.
    */
   private static <T> AttrType<T> numericType(Class<T> clazz)
   {
      return new NumericType<T>(clazz);
   }

   private static <T> AttrType<T> enumType(Class<T> clazz)
   {
      return new EnumType<T>(clazz);
   }
}

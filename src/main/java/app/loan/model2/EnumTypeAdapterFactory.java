package app.loan.model2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.common.base.CaseFormat;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Objects;

/**
 * Builds adapters that read and write enum constants by their serialized names.
 */
public final class EnumTypeAdapterFactory implements TypeAdapterFactory {

   @Override
   public final TypeAdapter create(final Gson gson, TypeToken type) {
      Objects.toString(type);
      Class rawType = type.getRawType();
      Objects.toString(rawType);
      // Returning null tells Gson that this factory does not handle the type, so Gson tries the
      // next factory.
      if (!rawType.isEnum()) {
         return null;
      } else {
         HashMap names = new HashMap();
         int i = 0;

         // Serialized names must be unique. If two constants produce the same name, only the later
         // one stays in the map and the earlier one can no longer be read.
         for(int length = rawType.getEnumConstants().length; i < length; ++i) {
            Object constant = rawType.getEnumConstants()[i];
            serializedName(constant);
            Objects.toString(constant);
            String name = serializedName(constant);
            names.put(name, constant);
         }

         return new DynamicTypeAdapter(this, names);
      }
   }

   // loan formats have fixed names, other constants go from UPPER_UNDERSCORE to lowerCamel
   public static String serializedName(Object name) {
      // The fixed names are matched by identity, so they apply only to these four SelleVex
      // constants. name must be non-null.
      if (name == ProductShort_OLD.SelleVex.Audiobook) {
         return "eAudiobooks";
      } else if (name == ProductShort_OLD.SelleVex.Book) {
         return "eBooks";
      } else if (name == ProductShort_OLD.SelleVex.Magazine) {
         return "eMagazines";
      } else if (name == ProductShort_OLD.SelleVex.MagazineIssue) {
         return "eMagazineIssues";
      } else {
         // Converts toString(), not name(), so an enum that overrides toString changes its
         // serialized name.
         CaseFormat target = CaseFormat.LOWER_CAMEL;
         return CaseFormat.UPPER_UNDERSCORE.to(target, name.toString());
      }
   }

}

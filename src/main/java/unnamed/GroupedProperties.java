/*
 * Merges the entries of two ds6 sources into one read-only map keyed by vs9, then replays them to
 * a handler. For keys whose c flag is set, every value from both sources is gathered into a list
 * in encounter order. For other keys a later value replaces an earlier one, so second wins over
 * first. The LinkedHashMap keeps keys in first-seen order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupedProperties extends ki5 {
   public final Map values;

   public GroupedProperties(ds6 first, ds6 second) {
      LinkedHashMap map = new LinkedHashMap();
      collectInto(map, first);
      collectInto(map, second);
      Iterator<Map.Entry<vs9, Object>> it = map.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry<vs9, Object> entry = it.next();
         // repeatable keys hold their collected values as a read-only list
         if (entry.getKey().c) {
            entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
         }
      }

      this.values = Collections.unmodifiableMap(map);
   }

   public static void collectInto(LinkedHashMap map, ds6 source) {
      int index;
      for(index = 0; index < source.a(); ++index) {
         vs9 key = source.g(index);
         Object currentValue = map.get(key);
         // Example: a key with c set, where first holds 1 and second holds 2, yields [1, 2]. With
         // c unset it yields 2.
         if (key.c) {
            List list = (List)currentValue;
            if (list == null) {
               list = new ArrayList();
               map.put(key, list);
            }

            Class type = key.b;
            Object value = source.h(index);
            list.add((type).cast(value));
         } else {
            Class type = key.b;
            Object value = source.h(index);
            // The cast checks each value against the key's class b, so a value of the wrong type
            // throws ClassCastException during construction.
            map.put(key, (type).cast(value));
         }
      }

   }

   @Override
   public final void a(au9 handler, qt9 context) {
      Map m = this.values;
      for (Object item : m.entrySet()) {
         Map.Entry entry = (Map.Entry) item;
         vs9 key = (vs9) entry.getKey();
         Object value = entry.getValue();
         if (key.c) {
            handler.b(key, ((List) value).iterator(), context);
         } else {
            handler.a(key, value, context);
         }
      }

   }

   @Override
   public final int b() {
      // Counts distinct keys, so a key with three collected values counts once.
      return this.values.size();
   }

   @Override
   public final Set c() {
      return this.values.keySet();
   }
}

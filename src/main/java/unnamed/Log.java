/*
 * Writes a line to standard output, prefixed by its category name and " >> ", only when that
 * category's enabled byte is nonzero.
 */
package unnamed;

public final class Log {
   private static final String[] categoryNames;
   private static final byte[] enabled;

   public static void print(byte category, String message) {
      // category indexes both arrays, so a value outside 0 to 7 throws.
      if (enabled[category] != 0) {
         System.out.print(categoryNames[category]);
         System.out.print(" >> ");
         System.out.println(message);
      }
   }

   static {
      categoryNames = new String[]{"COMMON", "UI", "MME COMMUNICATOR", "FILE SYSTEM", "MEMORY", "RESPONSE", "ERROR", "OPERATION"};
      enabled = new byte[]{(byte)1, (byte)0, (byte)1, (byte)1, (byte)0, (byte)1, (byte)1, (byte)1};
   }
}

// Stand-in for the Bmob cloud SDK (not available): the base of the stored records, with no
// cloud behind it.
package cn.bmob.v3;

public class BmobObject {
}

// Stand-in for the Bmob cloud SDK (not available): a stored file reference, known by its URL.
package cn.bmob.v3.datatype;

public class BmobFile {

    private String url;

    public BmobFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

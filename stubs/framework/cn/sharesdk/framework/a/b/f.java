// Stand-in for the share framework: only the return type of Platform.filterShareContent.
package cn.sharesdk.framework.a.b;

public class f {

    public static class a {
    }
}

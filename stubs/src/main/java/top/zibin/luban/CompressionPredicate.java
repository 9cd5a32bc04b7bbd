// Stand-in for Luban's (top.zibin:Luban 1.1.x) CompressionPredicate; no registry here serves that library.
package top.zibin.luban;

/**
 * false leaves the file at that path as it is.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}

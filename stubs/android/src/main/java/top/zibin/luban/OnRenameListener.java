// Stand-in for the Luban image compression library's OnRenameListener (top.zibin.luban).
package top.zibin.luban;

/**
 * Names the compressed file. It gets the source path and returns the file name to use inside the
 * target directory.
 */
public interface OnRenameListener {

    String rename(String filePath);
}

// Stand-in for Luban's (top.zibin:Luban 1.1.x) OnCompressListener; no registry here serves that library.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

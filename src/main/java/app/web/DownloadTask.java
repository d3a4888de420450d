package app.web;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;

import filetype.FileSuffixHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;

import media.AppFlags;

import java.io.File;
import java.util.Random;

import app.browser.R;

import permission.PermissionUtil;

import config.AppConfig;

import toast.ToastUtil;

public final class DownloadTask implements Runnable {

    public final String fileName;
    public final Context context;
    public final int mode;
    public final String dataUrl;

    public DownloadTask(Context context, String fileName, String dataUrl, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String nameChars = StringDecoder.decode("x5TDusSLw7phxIMwMTIzNDU2Nzg5cXdlcnR5dWlvcGFzZGZnaGprbHp4Y3Zibm3DumHEg8eUxavEiw==");
        String namePrefix = StringDecoder.decode("x5ZixI3DumHEg2ZpbGVfw7phxIPDumXEjQ==");
        int mode = this.mode;
        String savePathPrefix = StringDecoder.decode("x5rHlMSPw7phxIMvc2RjYXJkL1BpY3R1cmVzL8O6YcSDZWTEjw==");
        String outOfMemoryToast = StringDecoder.decode("ZceWxJHDumHEg+aWh+S7tuWkquWkp++8jOaaguaXtuS4jeiDveS4i+i9vcO6YcSDxavHnMSR");
        String saveDirectory = StringDecoder.decode("w7plxJPDumHEgy9zZGNhcmQvUGljdHVyZXPDumHEg2HHnMST");
        String dataUrl = this.dataUrl;
        String badNameToast = StringDecoder.decode("7p+Ix5bElcO6YcSD5paH5Lu25ZCN5LiN5q2j56Guw7phxINhx5zEgQ==");
        String extraPermission = StringDecoder.decode("ZGbEg8O6YcSDYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfRVhURVJOQUxfU1RPUkFHRcO6YcSDw7zDucSD");
        String fileName = this.fileName;
        String errorToast = StringDecoder.decode("ZcO6xIXDumHEg+aWh+S7tuS4i+i9veWksei0pcO6YcSDw7pmxIU=");
        Context context = this.context;
        String checkedPermission = StringDecoder.decode("YcO6xIfDumHEg2FuZHJvaWQucGVybWlzc2lvbi5XUklURV9FWFRFUk5BTF9TVE9SQUdFw7phxIPDumbEhw==");
        String placeholderSuffix = StringDecoder.decode("Y2XEicO6YcSDLnR4dMO6YcSDY8WrxIk=");
        switch (mode) {
            case 0:
                try {
                    if (Build.VERSION.SDK_INT > 21 && PermissionUtil.checkPermission(context, checkedPermission) != 0) {
                        PermissionUtil.requestPermissions((Activity) context, new String[]{extraPermission, checkedPermission});
                    }
                    if (!((MainActivity) context).checkStoragePermission()) {
                        return;
                    }
                    if (fileName.equals("")) {
                        // build a random name with the extension of the data URL's MIME type
                        String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        if (extensionFromMimeType == null) {
                            ToastUtil.show(context, badNameToast);
                            return;
                        }
                        StringBuilder nameBuilder = new StringBuilder();
                        Random random = new Random();
                        StringBuilder randomPart = new StringBuilder(4);
                        for (int index = 0; index < 4; index++) {
                            randomPart.append(nameChars.charAt(random.nextInt(36)));
                        }
                        nameBuilder.append(new StringBuilder(namePrefix).append((Object) randomPart).toString());
                        nameBuilder.append(".");
                        nameBuilder.append(extensionFromMimeType);
                        fileName = nameBuilder.toString();
                    }
                    fileName = new File(fileName).getName();
                    if (!fileName.contains(".")) {
                        ToastUtil.show(context, badNameToast);
                        return;
                    }
                    if (dataUrl.contains(",")) {
                        try {
                            dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                        } catch (OutOfMemoryError error) {
                            ToastUtil.show(context, outOfMemoryToast);
                            return;
                        }
                    }
                    File directory = new File(saveDirectory);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String path = savePathPrefix + fileName;
                    AppConfig.writeDataUrl(dataUrl, path);
                    if (path.endsWith(placeholderSuffix)) {
                        new FileSuffixHelper(context);
                        String hashOf = FileSuffixHelper.hashOf(new File(path));
                        String renamedPath = path.replace(placeholderSuffix, "." + hashOf);
                        new File(path).renameTo(new File(renamedPath));
                        path = renamedPath;
                    }
                    ToastUtil.show(context, String.format(context.getString(R.string.download_saved_to), path));
                    AppFlags.scanFile(context, new File(path));
                    return;
                } catch (Exception exception) {
                    ToastUtil.show(context, errorToast);
                    return;
                }
            default:
                try {
                    if (Build.VERSION.SDK_INT > 21 && PermissionUtil.checkPermission(context, checkedPermission) != 0) {
                        PermissionUtil.requestPermissions((Activity) context, new String[]{extraPermission, checkedPermission});
                    }
                    if (!((MainActivity) context).checkStoragePermission()) {
                        return;
                    }
                    if (fileName.equals("")) {
                        // build a random name with the extension of the data URL's MIME type
                        String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        if (extensionFromMimeType == null) {
                            ToastUtil.show(context, badNameToast);
                            return;
                        }
                        StringBuilder nameBuilder = new StringBuilder();
                        Random random = new Random();
                        StringBuilder randomPart = new StringBuilder(4);
                        for (int index = 0; index < 4; index++) {
                            randomPart.append(nameChars.charAt(random.nextInt(36)));
                        }
                        nameBuilder.append(new StringBuilder(namePrefix).append((Object) randomPart).toString());
                        nameBuilder.append(".");
                        nameBuilder.append(extensionFromMimeType);
                        fileName = nameBuilder.toString();
                    }
                    fileName = new File(fileName).getName();
                    if (!fileName.contains(".")) {
                        ToastUtil.show(context, badNameToast);
                        return;
                    }
                    if (dataUrl.contains(",")) {
                        try {
                            dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                        } catch (OutOfMemoryError error) {
                            ToastUtil.show(context, outOfMemoryToast);
                            return;
                        }
                    }
                    File directory = new File(saveDirectory);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String path = savePathPrefix + fileName;
                    AppConfig.writeDataUrl(dataUrl, path);
                    if (path.endsWith(placeholderSuffix)) {
                        new FileSuffixHelper(context);
                        String hashOf = FileSuffixHelper.hashOf(new File(path));
                        String renamedPath = path.replace(placeholderSuffix, "." + hashOf);
                        new File(path).renameTo(new File(renamedPath));
                        path = renamedPath;
                    }
                    ToastUtil.show(context, String.format(context.getString(R.string.download_saved_to), path));
                    AppFlags.scanFile(context, new File(path));
                    return;
                } catch (Exception exception) {
                    ToastUtil.show(context, errorToast);
                    return;
                }
        }
    }
}

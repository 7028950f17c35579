/*
 * Builds timestamped file paths under a CameraDemo folder on external storage, reads files as
 * text, bytes or Base64, shrinks images to JPEG bytes, and lists, moves, renames and deletes
 * files. The create methods share rootFolderPath and return File objects that callers write
 * themselves. getimage downsamples on decode and hands the bitmap to compressImage. moveData
 * recurses through directories and moves each file via moveFileCompat. Depending on the method,
 * read failures either throw IOException or are printed and turned into null.
 */
package com.prinorix.vsrecorduat.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {

    /**
     * Computed once, when the object is first used; every create method puts its subfolder under
     * it.
     */
    private val rootFolderPath:String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "CameraDemo"

    fun createImageFile(isCrop: Boolean = false): File? {
        return try {
            // 文件夹名称
            val folderPath = File(rootFolderPath + File.separator + "capture")
            // 判断该路径没有的话就创建
            if (!folderPath.exists()) folderPath.mkdirs()

            // Names have one-second resolution, so two calls within the same second return the
            // same path; the pattern is formatted in the default locale.
            val df = SimpleDateFormat("yyyyMMdd_HHmmss")
            val date = Date()
            val name = df.format(date)

            // 文件名称
            var photoPath = "IMG_$name.jpg"
            // 裁剪后的图片加 _CROP 后缀
            if (isCrop) {
                photoPath = "IMG_${name}_CROP.jpg"
            }
            // Only the File object is built; apart from the folder, nothing is created on disk.
            File(folderPath.absolutePath + File.separator + photoPath)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun createCameraFile(folderName: String = "camera1"): File? {
        try {
            val rootPath = File(rootFolderPath + File.separator + folderName)
            if (!rootPath.exists()) rootPath.mkdirs()

            val df = SimpleDateFormat("yyyyMMdd_HHmmss")

            // format accepts the Long millisecond value directly, because DateFormat treats a
            // Number as epoch time.
            val name = df.format(System.currentTimeMillis())

            val picName = "IMG_$name.jpg"

            return File(rootPath.absolutePath + File.separator + picName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun createVideoFile(): File? {
        return try {
            val folderPath = File(rootFolderPath + File.separator + "video")
            if (!folderPath.exists()) folderPath.mkdirs()
            val df = SimpleDateFormat("yyyyMMdd_HHmmss")
            val date = Date()
            val name = df.format(date)

            // Uses a VIDEO_ prefix and the extension exactly as written, in a video subfolder.
            File(folderPath.absolutePath + File.separator + "VIDEO_${name}.4pm")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    @Throws(IOException::class)
    fun readFileAsString(filePath: String?): String {
        val file = File(filePath)
        if (!file.exists()) {
            throw FileNotFoundException(filePath)
        }
        // Caps input at 1 GiB (1,073,741,824 bytes), so the length fits in the Int capacity below;
        // UTF-8 never yields more chars than bytes, so that capacity is enough.
        if (file.length() > 1024 * 1024 * 1024) {
            throw IOException("File is too large")
        }
        val stringBuilder = StringBuilder(file.length().toInt())
        val inputStream = FileInputStream(filePath).reader(Charsets.UTF_8)
        val buffer = CharArray(10240)
        var len: Int
        while ((inputStream.read(buffer).also { len = it }) > 0) {
            stringBuilder.append(buffer, 0, len)
        }
        inputStream.close()
        return stringBuilder.toString()
    }

    @Throws(IOException::class)
    fun readFileByBytes(filePath: String?): ByteArray {
        val file = File(filePath)
        if (!file.exists()) {
            throw FileNotFoundException(filePath)
        }
        return ByteArrayOutputStream(file.length().toInt()).run {
            var bis: BufferedInputStream? = null
            try {
                bis = BufferedInputStream(FileInputStream(file))
                val bufSize = 1024
                val buffer = ByteArray(bufSize)
                var len = 0
                // Copies in 1024-byte chunks until read signals end of stream with -1.
                while (bis.read(buffer, 0, bufSize).also { len = it } != -1) {
                    this.write(buffer, 0, len)
                }
                // This array is the value of run, and it is returned after finally has closed both
                // streams.
                this.toByteArray()
            } finally {
                try {
                    bis?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                this.close()
            }
        }
    }

    fun getimage(srcPath: String?): ByteArray {
        val newOpts = BitmapFactory.Options()
        //开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this pass returns no pixels and only fills outWidth and
        // outHeight.
        var bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        val hh = 800f//这里设置高度为800f
        val ww = 480f//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var be = 1//be=1表示不缩放
        // Only the longer side is checked, against 480 for landscape and 800 for portrait. A
        // 4000x3000 image gives be = (4000 / 480).toInt() = 8, and a 3000x4000 image gives 4000 /
        // 800 = 5. Square images keep be = 1.
        if (w > h && w > ww) {
            //如果宽度大的话根据宽度固定大小缩放
            be = (newOpts.outWidth / ww).toInt()
        } else if (w < h && h > hh) {
            //如果高度大的话根据高度固定大小缩放
            be = (newOpts.outHeight / hh).toInt()
        }
        if (be <= 0) be = 1
        // The decoder rounds inSampleSize down to a power of two, so a value of 5 decodes at
        // quarter size.
        newOpts.inSampleSize = be//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
        //压缩好比例大小后再进行质量压缩
        return compressImage(bitmap)
    }

    fun compressImage(image: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // The first encode is at quality 100, to see whether any reduction is needed.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        var options = 90
        // Integer division means the loop runs while the output is at least 4,195,328 bytes. Each
        // pass clears the buffer and re-encodes at 90, then 80, and so on.
        while (baos.toByteArray().size / 1024 > 4096) {    //循环判断如果压缩后图片是否大于4M,大于继续压缩
            baos.reset()//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10//每次都减少10
        }
        return baos.toByteArray()
    }

    fun imageToBase64(path: String?): String? {
        var reslut: String? = null
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(path)
            // The buffer is sized from available() and filled by a single read call.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            // Null is returned for an empty path, or when opening or reading throws.
            reslut = Base64.encodeToString(bytes, Base64.NO_CLOSE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return reslut
    }

    fun getPicNameFromPath(picturePath: String): String {
        // The regex matches one backslash, so Windows separators become slashes. For
        // a/ABC_SecondInsured_1.jpg, the part before the first dot splits into ABC, SecondInsured
        // and 1, which yields ABC_Insured; a/photo.v2.jpg yields photo. A path with no separator
        // yields an empty string.
        var temp_arr = picturePath.replace("\\\\".toRegex(), "/").split("/".toRegex()).toTypedArray()
        var name = ""
        if (temp_arr.size > 1) {
            var name_temp = temp_arr[temp_arr.size - 1].split("\\.".toRegex()).toTypedArray()
            var temp_type = name_temp[0].split("_".toRegex()).toTypedArray()
            if (temp_type.getOrNull(1) == "SecondInsured") {
                name = temp_type[0] + "_" + "Insured"
            } else {
                name = name_temp[0]
            }
        }
        return name
    }

    /**
     * get the paths of all image files in a directory
     */
    fun getFilesAllName(path: String?): List<String> {
        // listFiles returns null when the path is not a readable directory, and that case maps to
        // an empty list.
        val file = File(path)
        val files = file.listFiles()
        if (files == null) {
            return ArrayList()
        }
        val s: MutableList<String> = ArrayList()
        for (f in files) {
            val fName = f.path
            // Keeps the full paths of entries that pass checkIsImageFile; subdirectories are not
            // entered.
            if (checkIsImageFile(fName)) {
                s.add(f.path)
            }
        }
        return s
    }

    /**
     * 判断是否是图片类型
     */
    fun checkIsImageFile(fName: String): Boolean {
        var isImageFile = false
        // 获取扩展名
        val fileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length)
            .lowercase(Locale.getDefault())
        // The extension is the text after the last dot, lowercased in the default locale; a name
        // without a dot is compared whole. The accepted values are jpg, png, gif, jpeg, bmp and
        // txt.
        if (fileEnd == "jpg" || fileEnd == "png" || fileEnd == "gif"
            || fileEnd == "jpeg" || fileEnd == "bmp" || fileEnd == "txt"
        ) {
            isImageFile = true
        }

        return isImageFile
    }

    fun deleteDir(pPath: String?) {
        deleteDirWihtFile(File(pPath))
    }

    /**
     * recursive delete dir and children file
     */
    fun deleteDirWihtFile(dir: File?) {
        // Returns silently for a null, missing or non-directory argument.
        if (dir == null) {
            return
        }
        if (!dir.exists()) {
            return
        }
        if (!dir.isDirectory) {
            return
        }
        // Works depth-first: files are deleted, subdirectories are emptied recursively, and each
        // directory is deleted after its children. Failed deletes are ignored.
        for (file in dir.listFiles()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                deleteDirWihtFile(file)
            }
        }
        dir.delete()
    }

    /**
     * 移动文件到制定文件夹
     *
     * @param source   需要移动的源文件，如果是文件，则移动此文件；如果是文件夹，移动文件夹下的文件。
     * @param target   移动的目标位置。该目标位置必须是一个文件夹。
     * @param existJump 如果目标文件夹存在相同的文件命名，是否进行跳过。
     * - true是跳过
     * - false 不跳过有重名的就命名成 原文件名+"("+数字+")"+文件类型后缀
     * - exp：test.jpg 重名会被自动命名成test(1).jpg、test(2).jpg、test(3).jpg......
     * @return 返回成功移动的文件的目标地址；source或target为空时返回null。
     */
    fun moveData(source: File?, target: File?, existJump: Boolean): List<String>? {
        // Null arguments return null. A missing target is created, and an existing target that is
        // not a directory throws IllegalArgumentException.
        if (source == null || target == null) return null
        if (!target.exists()) target.mkdirs()
        else if (!target.isDirectory) {
            throw IllegalArgumentException("target must is directory!!!")
        }
        var srcParent = source.path
        val destParent = target.path
        val names: Array<String?>
        // For a directory, its children are moved; for a single file, its parent becomes srcParent
        // so the same loop handles one name.
        if (source.isDirectory) {
            names = source.list()
        } else {
            srcParent = source.parent
            names = arrayOf(source.name)
        }
        val destPaths: MutableList<String> = ArrayList()
        for (name in names) {
            val srcChild = File(srcParent + File.separator + name)
            val destChild = File(destParent + File.separator + name)
            if (srcChild.isDirectory) {
                // A subdirectory recurses into the same-named folder under target, and its moved
                // paths are merged into the result.
                val childDest = moveData(srcChild, destChild, existJump)
                if (!childDest.isNullOrEmpty()) destPaths.addAll(childDest!!)
            } else if (destChild.exists()) {
                if (!existJump) {
                    // try to rename
                    var index = 1
                    while (true) {
                        // Only the first two dot segments are kept: test.jpg tries test(1).jpg,
                        // then test(2).jpg, while a.b.jpg becomes a(1).b.
                        val nameSps = name!!.split("\\.".toRegex()).toTypedArray()
                        var nName = nameSps[0] + "(" + index + ")"
                        if (nameSps.size > 1) {
                            nName += ("." + nameSps[1])
                        }
                        val d = File(target, nName!!)
                        if (!d.exists()) {
                            val dest = moveFileCompat(srcChild, d)
                            if (!dest.isNullOrEmpty()) destPaths.add(dest)
                            break
                        }
                        index++
                    }
                }
            } else {
                val dest = moveFileCompat(srcChild, destChild)
                if (!dest.isNullOrEmpty()) destPaths.add(dest)
            }
        }
        // The source directory is removed only once it is empty, so any skipped files keep it in
        // place.
        if (source.isDirectory && source.list().isNullOrEmpty()) {
            source.delete()
        }
        return destPaths
    }

    /**
     * 移动文件，并且返回新文件的目标地址；
     * 效果类似于重命名。
     *
     * @param oldFile 旧文件，必须存在的！
     * @param newFile 新文件
     * @return 如果移动成功则返回新文件的path，否则为null。
     */
    private fun moveFileCompat(oldFile: File, newFile: File): String? {
        // API 26 and above use Files.move, which throws if the destination exists; older versions
        // use renameTo. Either failure returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                java.nio.file.Files.move(oldFile.toPath(), newFile.toPath())
                return newFile.path
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (oldFile.renameTo(newFile)) return newFile.path
        return null
    }

    fun fileToBase64(file: String): String? {
        var base64: String? = null
        var `in`: InputStream? = null
        try {
            `in` = FileInputStream(File(file))
            // The buffer is sized from available() and read once; only the bytes actually read are
            // encoded, in DEFAULT mode, which breaks the output into lines.
            val bytes = ByteArray(`in`.available())
            val length = `in`.read(bytes)
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                `in`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return base64

    }

    fun stringToBase64(ss: String): String {
        return Base64Util.encode(ss.toByteArray())
    }

    fun getAllDataFileName(folderPath: String?): ArrayList<String> {
        val file = File(folderPath)
        val list = file.listFiles()
        val f = ArrayList<String>()
        for (file2 in list) {
            if (file2.isFile()) {
                println("文     件：" + file2.getName())
                // Collects the bare names, not the paths, of regular files ending in .log; each
                // file name is also printed.
                if (file2.getName().endsWith(".log")) {
                    f.add(file2.getName())
                }

            }
        }
        return f
    }

    /**
     * 分解日志文件名，返回去掉后缀后以“-”分隔的第8段
     */
    fun getAllFileName(folderPath: String?): String {
        // Takes the text before the first dot and returns its eighth dash-separated part, so
        // a-b-c-d-e-f-g-h.log gives h. Fewer than eight parts throws IndexOutOfBoundsException,
        // and null throws NullPointerException.
        return folderPath!!.split(".")[0].split("-")[7]
    }

    /**
     * 判断文件是否存在
     *
     * @return 返回值为true时文件存在，返回值为false时文件不存在
     */
    fun fileIsExists(fileName: String?): Boolean {
        // A null name makes the File constructor throw NullPointerException, which is caught and
        // reported as false.
        try {
            val f = File(fileName)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * 删除单个文件
     *
     * @param filePathName
     * 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    fun deleteSingleFile(filePathName: String): Boolean {
        // Directories and missing paths return false without deleting anything.
        val file = File(filePathName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * 重命名文件
     *
     * @param originalPath
     * 原始文件的全路径名
     * @param newPath
     * 新文件的全路径名
     * @return 返回值为true时，重命名成功，为false时，重命名不成功
     */
    fun setRenaming(originalPath: String, newPath: String): Boolean {
        val oldName = File(originalPath)
        val newName = File(newPath)
        // Returns the result of renameTo directly, with no Files.move path as in moveFileCompat.
        return oldName.renameTo(newName)
    }
}

/*
 * Splits a file into fixed-size block files for chunked transfer. getFileBlockSize picks a block
 * size from the file's size in MB using BlockSizeType thresholds, and getBlockCount uses it to
 * count blocks. getFileBlock copies block index from the source into its own file, named by
 * makeBlockFile, under a block folder beside the source or under BLOCK_DIR when that is set. An
 * existing non-empty block file is reused as is, so callers must pass the same block size for a
 * given file every time.
 */
package com.drarara.kit.common.tool.util;

import android.text.TextUtils;

import com.belsatra.repository.utils.ConstUtils;
import com.belsatra.repository.utils.FileDES;
import com.belsatra.repository.utils.FileUtils;
import com.belsatra.repository.utils.IOUtils;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.BlockSizeType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CommonUtils {

	/**
	 * 分块文件存放的文件夹路径，为空时使用原文件目录下的默认文件夹
	 */

	public static String BLOCK_DIR = "";

	/**
	 * 根据文件大小获取分块大小
	 *
	 * @param fileSize :文件大小单位byte
	 * @return 返回分块大小 单位:byte
	 */
	public static long getFileBlockSize(long fileSize) {

		// The byte count is converted to MB so it can be compared with the MB thresholds from
		// BlockSizeType.
		double size = FileUtils.byte2Size(fileSize, ConstUtils.MemoryUnit.MB);

		// Thresholds are checked in ascending order: below DEFAULT's size gives DEFAULT's block
		// size, below _1024's gives _1024's, and anything larger gives _2048's.
		if (size < BlockSizeType.DEFAULT.getSize()) {
			return BlockSizeType.DEFAULT.getBlockSize();
		} else if (size < BlockSizeType._1024.getSize()) {
			return BlockSizeType._1024.getBlockSize();
		} else {
			return BlockSizeType._2048.getBlockSize();
		}
	}

	/**
	 * 根据文件获取文件可分成多少块
	 *
	 * @param filePath：文件路径
	 * @return 文件块个数
	 */
	public static long getBlockCount(String filePath) throws YcException {
		File uploadFile = new File(filePath);
		long blockSize = getFileBlockSize(uploadFile.length());
		// Ceiling division: a 10-byte file with 4-byte blocks gives 9 / 4 + 1 = 3 blocks; an empty
		// file gives -1 / 4 + 1 = 1 because Java truncates toward zero.
		return (uploadFile.length() - 1) / blockSize + 1;
	}


	/**
	 * 创建分片文件
	 *
	 * @param file  文件
	 * @param index 文件块进度
	 * @return 文件块file
	 */
	private static String makeBlockFile(File file, long index) throws YcException {

		//1.获取分片文件路径
		//2判断文件是否存在 不存在创建文件夹
		//3.创建文件，设置文件名
		if (file == null || !file.exists())
			throw new YcException("原文件不存在");

		String absolutePath = file.getAbsolutePath();
		int pathSuffixIndex = absolutePath.lastIndexOf(File.separator);//文件路径后缀索引号
		String filePath = absolutePath.substring(0, pathSuffixIndex);
		String fileName = file.getName();
		int nameSuffixIndex = fileName.lastIndexOf(".");//文件名后缀索引号
		if (nameSuffixIndex < 0) nameSuffixIndex = fileName.length();//无后缀
		// Inserts the index before the extension: "clip.mp4" with index 3 becomes "clip_3.mp4",
		// and "data" with no dot becomes "data_3".
		fileName = fileName.substring(0, nameSuffixIndex) + "_" + index + fileName.substring(nameSuffixIndex, fileName.length());

		if (!filePath.endsWith(File.separator))
			filePath = filePath + File.separator;
		filePath = filePath + PublicConstant.BLOCK_NAME;
		// A non-empty BLOCK_DIR replaces the whole directory, not only the BLOCK_NAME folder
		// appended above.
		if (!TextUtils.isEmpty(BLOCK_DIR)) filePath = BLOCK_DIR;
		File filePathFile = new File(filePath);
		if (!filePathFile.exists() || !filePathFile.isDirectory()) {
			// The result of makeDirs is logged at error level whether it succeeded or not; no
			// exception is raised here.
			boolean makeDirs = IOUtils.makeDirs(filePathFile);
			LogTool.error("创建文件夹:[" + filePathFile + "],状态：" + makeDirs);
		}
		return filePath + File.separator + fileName;

	}

	/**
	 * 替换文件头部
	 *
	 * @param filePath 文件路径
	 * @param header   头部数据
	 * @return 是否成功
	 */
	public static boolean replaceFileHeader(String filePath, byte[] header) {
		return FileDES.replaceFileHeader(filePath, header);
	}


	/**
	 * 获取文件块
	 *
	 * @param file          原文件
	 * @param fileBlockSize 分块大小
	 * @param index         分块下标
	 * @return 分块文件
	 */
	public static File getFileBlock(File file, long fileBlockSize, long index) throws YcException {

		//1.原始文件是否存在
		//2.分片文件是否存在
		//3.分片文件不存在或为空时创建分片文件并写入数据
		//4.返回分片文件
		if (!file.exists())
			throw new YcException("原文件不存在");
		String blockFilePath = makeBlockFile(file, index);//分片文件路径
		File blockFile = new File(blockFilePath);
		// Only a missing or empty block file is rebuilt; a non-empty one is returned without
		// checking its contents.
		if (!blockFile.exists() || blockFile.length() <= 0) {
			try {
				blockFile.createNewFile();
			} catch (IOException e) {
				throw new YcException("创建分片文件失败,path:[" + blockFilePath + "]" + e.getMessage(), e);
			}
			if (!blockFile.exists()) {
				throw new YcException("分片文件不存在");
			}
			RandomAccessFile sourceFile = null;
			RandomAccessFile blockOut = null;
			try {
				sourceFile = new RandomAccessFile(file, "r");//原文件指针
				blockOut = new RandomAccessFile(blockFile, "rw");//分片文件指针
				// Example: block size 4 and index 2 seek to byte 8; in a 10-byte file the read
				// returns 2 bytes.
				long offSet = index * fileBlockSize;
				sourceFile.seek(offSet);
				byte[] data = new byte[(int) fileBlockSize];
				// A single read fills at most one block; for the last block it returns fewer
				// bytes, and only that many are written.
				int read = sourceFile.read(data);
				blockOut.write(data, 0, read);
			} catch (Exception e) {
				throw new YcException("保存分片文件失败:" + e.getMessage(), e);
			} finally {
				if (sourceFile != null) {
					IOUtils.close(sourceFile);
				}
				if (blockOut != null) {
					IOUtils.close(blockOut);
				}
			}
		}
		return blockFile;
	}

}

/*
 * Saves uploaded streams either to an Aliyun OSS bucket or to local disk, and reads local files
 * back as a byte array. upload dispatches on useOSS, and the four-argument overload always chooses
 * OSS. The OSS settings are filled only by the four-argument constructor, so an instance from the
 * no-argument constructor passes nulls to the OSS client builder. Local saving checks the target
 * path, then copies the stream in 1 MiB chunks.
 */
package cn.zalrator.project.web.util;

import cn.zalrator.util.javaUtil.LoggerUtil;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UploadUtil {

	private String endPoint;

	private String bucketName;
	
	private String accessKeyId;
	
	private String accessKeySecret;
	
	public UploadUtil() {
		
	}

	public String upload(InputStream input,String fileName,String postfix,String filePath,boolean useOSS){
		if(useOSS){
			return OSSUpload(input, fileName, postfix, filePath);
		}else{
			return localUpload(input, fileName, postfix, filePath);
		}
	}

	public String upload(InputStream input,String fileName,String postfix,String filePath){
		return upload(input, fileName, postfix, filePath,true);
	}
	
	/**
	 * bucketName 存放的bucket名称
	 */
	public UploadUtil(String bucketName,String accessKeyId,String accessKeySecret,String endpoint){
		this.bucketName = bucketName;
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.endPoint = endpoint;
	}
	
	/**
	 * OSS存储，对象名为 filePath/fileName.postfix，返回对象名
	 */
	public String OSSUpload(InputStream input,String fileName,String postfix,String filePath){
		// Builds the object key. For example, filePath "\\img\\a", fileName "x" and postfix "png"
		// give "/img/a/x.png", then runs of slashes collapse and the leading slash is dropped,
		// giving "img/a/x.png".
		String key = (filePath.replace("\\","/") + "/" + fileName + "." + postfix).replaceAll("/+", "/").replaceFirst("^/", "");
		// A new client is built for each call and shut down in finally even when putObject throws;
		// the input stream is not closed here.
		OSS client = new OSSClientBuilder().build(endPoint, accessKeyId, accessKeySecret);
		try {
			client.putObject(bucketName, key, input);
		} finally {
			client.shutdown();
		}
		LoggerUtil.info(getClass(), "OSS文件存储成功,对象名为:" + key);
		return key;
	}
	
	/**
	 * 本地存储
	 */
	public String localUpload(InputStream input, File file) {
		FileOutputStream fout = null;
		try {
			// available() is only an estimate and is used just for the log message.
			int size = input.available();
			LoggerUtil.info(getClass(), "本地文件存储,文件大小:" + size+",文件名:" + file.getName() + ",文件存放路径:"
					+ file.getAbsolutePath());

			// 创建输出流
			fout = new FileOutputStream(file);

			// 创建缓冲对象，每次读取1M
			byte[] buffer = new byte[1024 * 1024];
			int length = 0;
			// Copies until read returns -1; the caller keeps ownership of the input stream.
			while ((length = input.read(buffer)) != -1) {
				fout.write(buffer, 0, length);
			}
			// 刷新
			fout.flush();

		} catch (Exception e) {
			LoggerUtil.info(getClass(),"本地文件存储失败:" +e.getMessage());
			// Any failure is logged and rethrown wrapped in RuntimeException after the output
			// stream is closed in finally.
			throw new RuntimeException(e);
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		LoggerUtil.info(getClass(), "本地文件存储成功,路径为:" + file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	/**
	 * 本地存储
	 */
	public String localUpload(InputStream input,String fileName,String postfix,String filePath){

		// Normalizes separators and ensures a trailing slash, e.g. "files\\img" becomes
		// "files/img/".
		filePath = filePath.replace("\\","/");
		if(!filePath.endsWith("/")){
			filePath += "/";
		}
		// The directory is the path without its trailing slash; mkdir creates only that last
		// level, so missing parents leave it absent and the write later fails.
		File directory = new File(filePath.substring(0,filePath.lastIndexOf("/")));
		if (!directory.exists()) {
			directory.mkdir();
		}
		String finalPath = filePath+fileName+"."+postfix;
		Path basePath = Paths.get(filePath).toAbsolutePath().normalize();
		Path targetPath = Paths.get(finalPath).toAbsolutePath().normalize();
		// Rejects names that escape the directory. For example, filePath "data/" with fileName
		// "../etc" normalizes to "<cwd>/etc.txt", which is outside "<cwd>/data".
		if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
			throw new RuntimeException("文件存放路径不在目录内:" + finalPath);
		}
		File file = new File(finalPath);
		return localUpload(input,file);
	}
	
	/**
	 * 本地文件下载
	 */
	public byte[] localDown(String filePath) {
		// Reads the whole file into memory; a missing file's RuntimeException is caught below and
		// wrapped again.
		File file = null;
		FileInputStream fin = null;
		ByteArrayOutputStream out = null;
		try {
			file = new File(filePath);

			if (!file.exists()) {
				throw new RuntimeException("文件不存在:" + filePath);
			}

			out = new ByteArrayOutputStream();
			// 创建读取文件的流对象
			fin = new FileInputStream(file);
			byte[] buffer = new byte[1024 * 1024];
			int length = 0;
			while ((length = fin.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
			// Both streams are closed on every path; a close failure replaces the result with a
			// RuntimeException.
			try{
				if (fin != null) {
					fin.close();
				}
				if (out != null) {
					out.close();
				}
			}catch(IOException e){
				throw new RuntimeException(e);
			}
		}
	}

}

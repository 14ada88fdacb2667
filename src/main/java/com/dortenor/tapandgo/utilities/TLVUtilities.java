/*
 * Builds and parses flat TLV byte records: one tag byte, one length byte, then that many value
 * bytes. Lookups walk the records one after another. A tag path descends into nested records by
 * searching each found value for the next tag. composeTLVData and concatByteArrays build data in
 * the same layout.
 */
package com.dortenor.tapandgo.utilities;

import com.dortenor.common.utilities.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map.Entry;

public class TLVUtilities {

	/**
	 * A tag byte of 0x00 ends the data, so 0x00 can never be found as a tag.
	 */
	private static final byte DATA_END_BYTE = 0x00;
	
	
	
	private static byte[] getTagValueFromData(byte[] data, byte targetTag){
		byte[] valueBytes = null;
		if(data != null){
			ByteBuffer buf = ByteBuffer.wrap(data);
			byte currentTag = buf.get();
			
			if(currentTag != DATA_END_BYTE){
				// The mask reads the length as 0-255; the buffer must hold that many bytes or get
				// throws BufferUnderflowException.
				int valueLength = buf.get() & 0xFF;
				valueBytes = new byte[valueLength];
				buf.get(valueBytes);
				if(targetTag == currentTag){
					//match
					return valueBytes;
				}else{
					//Check if there are any bytes left
					if(!buf.hasRemaining()){
						// No longer has elements
						Log.e("testing","getTagValueFromData, Tag not found");
						return null;
					}
					
					//Recursively find
					byte[] remainArray = new byte[buf.remaining()];
					buf.get(remainArray, 0, remainArray.length);
					
					// The rest is searched by copying it and recursing. For example, data {01 02
					// AA BB 05 01 CC} with tag 05 skips AA BB, recurses on {05 01 CC} and returns
					// {CC}.
					valueBytes =  getTagValueFromData(remainArray, targetTag);
				}
			}else{
				Log.e("testing","getTagValueFromData, data end byte reached, Tag not found");
				return null;
			}
		}else{
			Log.e("testing","getTagValueFromData, Inputted data or tag null");
		}
		return valueBytes;
	}
	
	/**
	 * Each tag in the path is looked up inside the value found for the one before. For example,
	 * path {05, 07} finds record 05, then record 07 within its value; any miss returns null.
	 */
	public static byte[] getTagValueFromData(byte[] data, byte[] targetTagPath){
		byte[] valueBytes = null;
		if(data != null && targetTagPath != null){
			
			byte[] dataPointer = data;
			for(byte targetTag : targetTagPath){
				 valueBytes = getTagValueFromData(dataPointer, targetTag);
				 
				 if(valueBytes == null){
					 Log.e("testing","Tag path  not found");
					 return null;
				 }else{
					 dataPointer = valueBytes;
					 
				 }
			}
			// An empty tag path yields the data itself
			valueBytes = dataPointer;
		}else{
			Log.e("testing","Inputted data or tag null");
		}
		return valueBytes;
	}
	
	public static byte[] composeTLVData(Entry<Byte, byte[]> value){
		byte[] data = null;
		if( value != null ){
			Byte tag = value.getKey();
			byte[] valueArray = value.getValue();
			if(tag != null && valueArray != null){
				// The two header bytes plus the value must fit in 255, so values of up to 253
				// bytes are accepted.
				int byteLength = valueArray.length+2;
				if(byteLength > 255){
					Log.e("testing","TLV data too long");
					return null;
				}
				
				ByteArrayOutputStream oS = new ByteArrayOutputStream(byteLength);
				oS.write(tag.byteValue());
				oS.write((byte)valueArray.length);
				oS.write(valueArray, 0, valueArray.length);
				
				data = oS.toByteArray();
			}else{
				Log.e("testing","TLV value error");
			}
		}else{
			Log.e("testing","Inputted TLV value null");
		}
		
		return data;
	}
	
	/**
	 * Copies the arrays in argument order into one new array, e.g. {1,2} and {3} give {1,2,3}. Any
	 * null element makes the result null, and no arguments give an empty array.
	 */
	public static byte[] concatByteArrays(byte[]... byteArrays){
		byte[] result = null;
		int allByteCount = 0;
		
		if(byteArrays != null){
			for (byte[] bytes : byteArrays) {
				if(bytes == null){
					return null;
				}
				
				allByteCount += bytes.length;
			}
			
			ByteBuffer buf = ByteBuffer.allocate(allByteCount);
			for (byte[] bytes : byteArrays) {
				if(bytes == null){
					return null;
				}
				buf.put(bytes);
			}
			
			
			result = buf.array();
		}
		
		return result;
	
	}
}

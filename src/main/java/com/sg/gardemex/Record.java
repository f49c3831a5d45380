/*
 * Saves game progress to a private app file and restores it. readDB reads the fields in exactly
 * the order writeDB writes them, so any change to one must be mirrored in the other. Arrays are
 * written as a byte count followed by ints, and a zero count stands for null. Gun state passes
 * through the gunProperty table: writeGunProperty fills it from Data.gun before writing, and
 * readGunProperty copies it back after reading. A second file holds the raw Message.PPData bytes.
 */
package com.sg.gardemex;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Record {
    static final String filename = "cs_v1.0";           //存储文件
    static String smsName = "cssms";              //存储文件
    static byte RECORDMAX = 2;
      
    public Record() {
    }
    /**
     * Creates an empty file only when none exists; an IOException is printed, not thrown.
     */
    public static void createFile(){
		File file= new File("/data/data/com.sg.gardemex/files/"+filename);
	    if (!file.exists()){
	       try {
	          file.createNewFile();
	       } catch (IOException e) {
	          e.printStackTrace();
	       }
	    }
	}
	public static void deleteFile(){
		File file= new File("/data/data/com.sg.gardemex/files/"+filename);
	    if (file.exists()){
	       file.delete();
	    }
	}
	public static boolean fileIsExists(){
	    return new File("/data/data/com.sg.gardemex/files/"+filename).exists();
	}
    /**
     * Returns null rather than an empty array when v is empty; every element must be an int[], or
     * copyInto throws.
     */
    public static int[][] getVector(Vector v){
		int size = v.size();
		int array[][] = null;
		if(size==0)
			return array;
		array = new int[size][];
		v.copyInto(array);
		return array;
	}
	
	
	/**
	 * Reads what writeArray produces; a zero row length leaves that row null. Counts are read as
	 * signed bytes, so only lengths from 0 to 127 come back unchanged.
	 */
	static int[][] readArray(DataInputStream din)throws IOException{
		int[][] a = null;
		int m = din.readByte();
		if(m==0)
			return a;
		a = new int[m][];
		for(int i=0;i<a.length;i++){
			m = din.readByte();
			if(m==0)
				continue;
			a[i] = new int[m];
			for(int j=0;j<a[i].length;j++){
				a[i][j]=din.readInt();
			}
		}
		return a;
	}
	/**
	 * Example: {{5,6},null} is written as the byte 2, then the byte 2 with the ints 5 and 6, then
	 * the byte 0.
	 */
	static void writeArray(DataOutputStream dout,int[][] a)throws IOException{
		if(a==null){
			dout.writeByte(0);
		}else{
			dout.writeByte(a.length);
			for(int i=0;i<a.length;i++){
				if(a[i]==null){
					dout.writeByte(0);
				}else{
					dout.writeByte(a[i].length);
					for(int j=0;j<a[i].length;j++){
						dout.writeInt(a[i][j]);
					}
				}
			}
		}
	}
    
    /**
     * A zero count yields null, matching writeSingleArray's encoding of null.
     */
    static int[] readSingleArray(DataInputStream din)throws IOException{
		int[] a = null;
		int m = din.readByte();
		if(m==0)
			return a;
		a = new int[m];
		for(int i=0;i<a.length;i++){
			a[i]=din.readInt();
			}
		return a;
	}
    static void writeSingleArray(DataOutputStream dout,int[] a)throws IOException{
		if(a==null){
			dout.writeByte(0);
		}else{
			dout.writeByte(a.length);
			for(int j=0;j<a.length;j++){
				dout.writeInt(a[j]);
			}
		}
	}
    
    /**
     * Same layout as writeArray, but every element must be non-null; an empty or null vector is
     * written as a 0 count.
     */
    static void writeVector(DataOutputStream dout,Vector<int[]> a)throws IOException{
		if(a==null || a.size()==0){
			dout.writeByte(0);
		}else{
			dout.writeByte(a.size());
			for(int i=0;i<a.size();i++){
				int[] data = a.elementAt(i);
				dout.writeByte(data.length);
				for(int j=0;j<data.length;j++){
					dout.writeInt(data[j]);
				}
			}
		}
	}
    /**
     * Unlike readArray, this returns an empty Vector for a 0 count, and a zero row length gives an
     * empty int[] rather than null.
     */
    static Vector readVecor(DataInputStream din)throws IOException{
		Vector v = new Vector();
		int m = din.readByte();
		if(m==0)
			return v;
		for(int i=0;i<m;i++){
			int[] data = new int[din.readByte()];
			for(int j=0;j<data.length;j++){
				data[j] = din.readInt();
			}
			v.addElement(data);
		}
		return v;
	}
	/**
	 * One row per gun holding the bought flag, equipped flag, bulletNum, three gunparts values and
	 * level; readDB replaces the table with whatever readArray returns.
	 */
	static int[][] gunProperty =new int[10][7] ;
    /**
     * gunProperty needs a row of at least seven values for every entry of Data.gun;
     * getPropertyFromDB runs after each gun's saved values are restored.
     */
    static void readGunProperty(){
    	for(int i=0;i<Data.gun.length;i++){
    		Data.gun[i].isBuy = gunProperty[i][0]==1;
    		Data.gun[i].isEquip = gunProperty[i][1]==1;
    		Data.gun[i].bulletNum = (short)gunProperty[i][2];
    		Data.gun[i].gunparts[0] = (byte)gunProperty[i][3];
    		Data.gun[i].gunparts[1] = (byte)gunProperty[i][4];
    		Data.gun[i].gunparts[2] = (byte)gunProperty[i][5];
    		Data.gun[i].level = (byte)gunProperty[i][6];
    		Data.gun[i].getPropertyFromDB();
    	}
    }
    static void writeGunProperty(){
    	for(int i=0;i<Data.gun.length;i++){
    		gunProperty[i][0] = Data.gun[i].isBuy?1:0;
    		gunProperty[i][1] = Data.gun[i].isEquip?1:0;
    		gunProperty[i][2] = Data.gun[i].bulletNum;
    		gunProperty[i][3] = Data.gun[i].gunparts[0];
    		gunProperty[i][4] = Data.gun[i].gunparts[1];
    		gunProperty[i][5] = Data.gun[i].gunparts[2];
    		gunProperty[i][6] = Data.gun[i].level;
    	}
    }
    /**
     * Returns false if the file is missing or shorter than expected; fields read before the
     * failure keep their new values.
     */
    static boolean readDB(){
    	boolean suc=false;
    	FileInputStream fis = null;
        try{
        	fis = GMIDlet.context.openFileInput(filename);     
        	DataInputStream din=new DataInputStream(fis); 
        	UI.rankScore = readArray(din);
        	Rank.firstComing=din.readBoolean();
        	UI.isGet = readSingleArray(din);
        	GMIDlet.lastYear=din.readInt();
        	GMIDlet.lastMonth=din.readInt();
        	GMIDlet.lastDay=din.readInt();
        	Rank.hp=din.readInt();
        	Rank.money=din.readInt();
        	Rank.bombNum=din.readShort();
        	UI.armouredLevel=din.readByte();
        	UI.weaponLevel=din.readByte();
        	for(int i=0;i<Rank.gunList.length;i++)
        		Rank.gunList[i]=din.readByte();
        	gunProperty = readArray(din);
        	readGunProperty();
        	Engine.teachEvent = readSingleArray(din);
        	fis.close(); // 输入流关闭
         	din.close();
        	suc=true;
        }catch(Exception ioe){       	
        	ioe.printStackTrace();
        }finally{
        	Tools.close(fis);
        }
        return suc;
    }  
	static boolean writeDB(){
		boolean suc=false;
        try{
        	// MODE_PRIVATE replaces any existing file, so every call writes a complete snapshot.
        	FileOutputStream fos = GMIDlet.context.openFileOutput(filename, Context.MODE_PRIVATE);     
        	DataOutputStream dout=new DataOutputStream(fos); 
        	writeArray(dout,UI.rankScore);
        	dout.writeBoolean(Rank.firstComing);
        	writeSingleArray(dout,UI.isGet);
        	dout.writeInt(GMIDlet.lastYear);
        	dout.writeInt(GMIDlet.lastMonth);
        	dout.writeInt(GMIDlet.lastDay);
        	dout.writeInt(Rank.hp);
        	dout.writeInt(Rank.money);
        	dout.writeShort(Rank.bombNum);
        	dout.writeByte(UI.armouredLevel);
        	dout.writeByte(UI.weaponLevel);
        	for(int i=0;i<Rank.gunList.length;i++)
        		dout.writeByte(Rank.gunList[i]);
        	// Must run before the table is written so the saved values reflect the current
        	// Data.gun.
        	writeGunProperty();
        	writeArray(dout,gunProperty);
        	writeSingleArray(dout,Engine.teachEvent);
           	fos.close();
        	dout.close();
        	suc = true;
        }catch(Exception e){
        	e.printStackTrace();
        }
        return suc;
    }	
	/**
	 * Writes the whole PPData array with no length prefix, so readSmsDB relies on the buffer
	 * having the same size; any exception is swallowed.
	 */
	public static void writeSmsDB() {
        try {
        	FileOutputStream fos = GMIDlet.context.openFileOutput(smsName, Context.MODE_PRIVATE);
        	DataOutputStream dout=new DataOutputStream(fos);
        	dout.write(Message.PPData);
        	dout.close();
        } catch (FileNotFoundException e) {
        } catch (Exception e){
        }
	}
	/**
	 * Replays the saved part counts: columns 3, 4 and 5 give how many times addAREA, addCAP and
	 * addAtt are called for gun id.
	 */
	static void add(int id){
		if(Record.gunProperty[id][3]>0){
			for(int i=0;i<Record.gunProperty[id][3] ;i++){
				Data.gun[id].addAREA();
			}
		}
		if(Record.gunProperty[id][4]>0){
			for(int i=0;i<Record.gunProperty[id][4] ;i++){
				Data.gun[id].addCAP();
			}
		}
		if(Record.gunProperty[id][5]>0){
			for(int i=0;i<Record.gunProperty[id][5] ;i++){
				Data.gun[id].addAtt();
			}
		}
	}
	/**
	 * Errors, including a missing file, are ignored, and a single read may fill fewer bytes than
	 * PPData holds.
	 */
	static void readSmsDB(){
        try{
        	FileInputStream fis = GMIDlet.context.openFileInput(smsName);     
        	DataInputStream din=new DataInputStream(fis);
        	din.read(Message.PPData);
        	din.close();//关闭流
        } catch (Exception ioe){
        }
	}
}

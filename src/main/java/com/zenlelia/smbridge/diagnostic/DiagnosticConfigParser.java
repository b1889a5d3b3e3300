/*
 * Turns a serial capture log into a list of send/receive ConfigPacket pairs. Lines are split on
 * CRLF and fields on commas. Each line with more than 15 fields gives a byte count from field 6, a
 * direction ("in" or "out") from field 8, and space-separated hex from field 15. An "out" line
 * over 10 bytes fills the current packet's send buffer. A later "in" line over 10 bytes fills its
 * receive buffer, stores the packet and starts a fresh one.
 */
package com.zenlelia.smbridge.diagnostic;

import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiagnosticConfigParser 
{
	private static final String TAG = "DIAGCONF";
	
	/**
	 * Zero-based positions of fields within one comma-split record.
	 */
	private static final int EXPECTED_BYTES_INDEX = 6;
	private static final int IO_TYPE_INDEX = 8;
	private static final int RAW_DATA_INDEX = 15;
		
	public static ArrayList< ConfigPacket > parseConfigPackets( String rawSerialLog )
	{
		ArrayList< ConfigPacket > parsedPackets = new ArrayList< ConfigPacket >();
		
		String[] devCableRecords = rawSerialLog.split( "\r\n" );
		
		Log.d( TAG, "Total Records: " + devCableRecords.length );
		
		ConfigPacket newPacket = new ConfigPacket();
		for( int i = 0; i < devCableRecords.length; i++ )
		{			
			String[] fields = devCableRecords[ i ].split( "," );
			
			// Records with 15 or fewer fields, such as blank or header lines, are skipped.
			if( fields != null && fields.length > RAW_DATA_INDEX && fields[ EXPECTED_BYTES_INDEX ] != null )
			{
				Pattern pattern = Pattern.compile( "\\d\\w*" );		// Runs starting with a digit; the last match wins.
				Matcher matcher = pattern.matcher( fields[ EXPECTED_BYTES_INDEX ] );
				
				int expectedBytes = 0;
				// Example: a field "Len 24" has the single match "24", giving 24; a match mixing
				// digits and letters such as "2a" makes parseInt throw NumberFormatException,
				// which nothing here catches.
				while( matcher.find() )
				{
					if( matcher.group( 0 ) != null )
					{
						expectedBytes = Integer.parseInt( matcher.group( 0 ) );
						
						Log.d( TAG, "FIELD EXPECTED BYTES SIZE: " +  matcher.group( 0 ) );
					}
				}
				
				String elementHex = fields[ RAW_DATA_INDEX ];
				
				String[] byteStrings = elementHex.split( " " );
				
				// The "out" or "in" label determines send and receive commands.
				
				int ioNumber = -1;
				
				// Any other direction text leaves ioNumber at -1, so the record is ignored.
				if( fields[ IO_TYPE_INDEX ].compareTo( "in" ) == 0 )
					ioNumber = 0;
				else if( fields[ IO_TYPE_INDEX ].compareTo( "out" ) == 0 )
					ioNumber = 1;
				
				if( ioNumber == 1 && expectedBytes > 10 )		// NOTE: Out means Send our command to the device.
				{
					newPacket.setSendSize( expectedBytes );
					// The buffer is sized from the expected count, not from the hex text. Fewer
					// decoded bytes leave trailing zeros. More decoded bytes make the copy loop
					// throw ArrayIndexOutOfBoundsException.
					newPacket.setSendData( new byte[ newPacket.getSendSize() ] );
					
					int byteIndex = 0;
					for( int strIndex = 0; strIndex < byteStrings.length; strIndex++ )
					{
						// A token may hold several bytes; for example "0A1B" decodes to two bytes,
						// 0x0A and 0x1B.
						byte[] rawSingleBytes = parseHexBinary( byteStrings[ strIndex ] );
						
						for( int i1 = 0; i1 < rawSingleBytes.length; i1++ )
						{
							newPacket.getSendData()[ byteIndex ] = rawSingleBytes[ i1 ];
							byteIndex++;
						}
					}
					
					Log.d( TAG, "Added Send Data: " + elementHex );
					
					newPacket.setSendSize( expectedBytes );
				}
				else if( ioNumber == 0 && newPacket.getSendData() != null && expectedBytes > 10 )
				{
					// Reached only once a send buffer exists, so receive data logged before any
					// send is dropped, and a second send before a receive replaces the first.
					newPacket.setReceiveSize( expectedBytes );
					newPacket.setReceiveData( new byte[ newPacket.getReceiveSize() ] );
					
					int byteIndex = 0;
					for( int strIndex = 0; strIndex < byteStrings.length; strIndex++ )
					{
						byte[] rawSingleBytes = parseHexBinary( byteStrings[ strIndex ] );
						
						for( int i1 = 0; i1 < rawSingleBytes.length; i1++ )
						{
							newPacket.getReceiveData()[ byteIndex ] = rawSingleBytes[ i1 ];
							byteIndex++;
						}
					}
					
					Log.d( TAG, "Added Receive Data" );
					
					newPacket.setReceiveSize( expectedBytes );
					
					// The packet is stored by reference, which is why a new object is created
					// before the next pair is filled.
					parsedPackets.add( newPacket );
					newPacket = new ConfigPacket();
					
					Log.d( TAG, "Packet Saved" );
				}
			}
		}
		
		return parsedPackets;
	}
	
	private static byte[] parseHexBinary( String s ) 
	{  
        final int len = s.length(); 

        // "111" is not a valid hex encoding.   
        if( len%2 != 0)   
        	throw new IllegalArgumentException("hexBinary needs to be even-length: "+s);
        // An empty token, as produced by consecutive spaces, gives a zero-length array and adds no
        // bytes.
        byte[] out = new byte[ len/2 ]; 

        for( int i = 0; i < len; i += 2 )
        { 
            int h = hexToBin( s.charAt( i ) ); 
            int l = hexToBin( s.charAt( i + 1) ); 
            if( h == -1 || l == -1 )
            	throw new IllegalArgumentException( "contains illegal character for hexBinary: " + s );  

            // Example: "7F" gives h=7 and l=15, so 7*16+15 = 127; values above 127 wrap on the
            // byte cast, so "FF" becomes -1.
            out[i/2] = (byte)(h*16+l); 
        } 

        return out;  
    } 
	
    private static int hexToBin( char ch )
    {  
        if( '0' <= ch && ch <= '9' )
        	return ch-'0';  
        if( 'A' <= ch && ch <= 'F' )
        	return ch-'A'+10;  
        if( 'a' <= ch && ch <= 'f' )
        	return ch-'a'+10;  
        
        // Returning -1 flags a non-hex character, which parseHexBinary turns into an
        // IllegalArgumentException.
        return -1; 
    }
}

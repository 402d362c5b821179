/* PE_Types.h: basic types of the MX8 (static file, copied into the project by code generation) */
#ifndef __PE_Types_H
#define __PE_Types_H

typedef unsigned char byte;
typedef unsigned short word;
typedef unsigned long dword;
typedef unsigned char bool;

#define TRUE  1U
#define FALSE 0U

#endif /* __PE_Types_H */
